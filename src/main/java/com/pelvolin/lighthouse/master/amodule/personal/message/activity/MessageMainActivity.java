/*
 * Hosts two message tabs, personal and announcement, in a ViewPager linked to a TabLayout. The
 * pager adapter is built with this activity. The public getFragByPosition and getTabTitle give a
 * fragment and a title for each tab position. Fragments are created on first request and cached in
 * arrTabFrag, so later requests for a position return the same instance.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.amodule.personal.message.adapter.MessageMainPagerAdapter;
import com.pelvolin.lighthouse.master.amodule.personal.message.fragment.AnnouncementMessageFragment;
import com.pelvolin.lighthouse.master.amodule.personal.message.fragment.PersonalMessageFragment;
import com.zcolin.gui.ZViewPager;

/**
 * 通知消息主页
 */

public class MessageMainActivity extends BaseActivity {

    /**
     * Sets both the number of tabs added in setUpTab and the size of the fragment cache; valid
     * positions are 0 to TAB_SIZE - 1.
     */
    public static final int TAB_SIZE = 2;
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE]; //每一个Tab上的fragment

    /**
     * Typed references to the same instances held in arrTabFrag; they are set when getNewFragByPos
     * creates each fragment.
     */
    private PersonalMessageFragment personalMessageFrag;     //个人消息
    private AnnouncementMessageFragment announcementMessageFrag; //公告消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);
        setToolbarTitle("消息");

        initRes();
        initData();
    }


    private void initRes() {
        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.vp_pager);
    }

    private void initData() {
        MessageMainPagerAdapter adapter = new MessageMainPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(adapter);//给ViewPager加入对应的适配器

        setUpTab();
    }

    /**
     * Adds TAB_SIZE empty tabs, then links the TabLayout to the pager so selecting a tab and
     * swiping pages stay in step.
     */
    private void setUpTab() {
        for (int i = 0; i < TAB_SIZE; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);  //把TabLayout和ViewPager关联在一起
    }


    /**
     * Lazily creates and caches the fragment for a position; a position of TAB_SIZE or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public com.pelvolin.frame.app.BaseFrameFrag getFragByPosition(int position) {
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    private com.pelvolin.frame.app.BaseFrameFrag getNewFragByPos(int position) {
        // Position 0 gives the personal list and any other position the announcement list.
        if (position == 0) {
            personalMessageFrag = PersonalMessageFragment.newInstance();
            return personalMessageFrag;
        } else {
            announcementMessageFrag = AnnouncementMessageFragment.newInstance();
            return announcementMessageFrag;
        }
    }

    /**
     * Like getNewFragByPos: 0 is "personal messages" and any other position is "announcements".
     */
    public String getTabTitle(int position) {
        if (position == 0) {
            return "个人消息";
        } else {
            return "公告消息";
        }
    }
}
