/*
 * Hosts the branch overview as two tabs over a view pager: position 0 is the introduction text and
 * position 1 is the member list. The pager adapter is built with this activity. getFragByPosition
 * creates each fragment on first request and caches it in arrTabFrag, and getTabTitle returns the
 * title for each position.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchMainBriefPagerAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchBriefTextFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchMemberListFragment;
import com.zcolin.gui.ZViewPager;

/**
 * 支部概况界面
 */
public class NewEBranchBriefMainActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ZViewPager mViewPager;

    /**
     * TAB_SIZE can be used before its declaration because it is a static compile-time constant.
     */
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];
    public static final int TAB_SIZE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_brief_main);
        setToolbarTitle("支部概况");

        initRes();
    }

    private void initRes() {
        tabLayout = getView(R.id.tabs);
        mViewPager = getView(R.id.viewpager);

        // Child 0 of a TabLayout is its inner tab strip, which gets 20dp of padding on the left
        // and right.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(mActivity, 20), 0, DisplayUtil.dip2px(mActivity, 20), 0);
        NewEBranchMainBriefPagerAdapter mAdapter = new NewEBranchMainBriefPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        setUpTab();
    }

    private void setUpTab() {
        for (int i = 0; i < TAB_SIZE; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // setupWithViewPager removes the tabs added above and rebuilds them from the pager
        // adapter's pages and titles.
        tabLayout.setupWithViewPager(mViewPager);
    }

    public BaseFrameFrag getFragByPosition(int position) {
        // A position outside 0..TAB_SIZE-1 throws ArrayIndexOutOfBoundsException. Each slot is
        // filled once and then reused.
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    private BaseFrameFrag getNewFragByPos(int position) {
        // Any position other than 0 gets the member list, and getTabTitle follows the same split.
        if (position == 0) {
            return NewEBranchBriefTextFragment.newInstance();
        } else {
            return NewEBranchMemberListFragment.newInstance();
        }
    }

    public String getTabTitle(int position) {
        if (position == 0) {
            return "支部简介";
        } else {
            return "支部成员";
        }
    }
}
