/*
 * Hosts a toolbar with a back button and a three-tab pager of class lists. createView only
 * stretches the header below the status bar. lazyLoad then builds the tab list, attaches a
 * GBXXClassListPagerAdapter that receives the tabs, the child fragment manager and this fragment,
 * links the TabLayout to the pager and registers the click and page listeners. getFragmentByPos
 * creates each tab fragment on its first request and returns the same instance afterwards.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXClassListPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

/**
 * @description 课堂列表
 */

public class GBXXClassListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView toolbarBtnLeft;
    private TabLayout          tabLayout;
    private ZViewPager         viewPager;
    /**
     * Built by setListTab as pairs of a number from 1 to 3 and a tab title, in display order.
     */
    private ArrayList<Pair<Integer, CharSequence>> listTab;
    /**
     * Tab fragments cached by getFragmentByPos; each stays null until its position is first
     * requested.
     */
    private GBXXApplyToJoinClassListFragment        applyFragment;
    private GBXXClassListDoingFragment doingFragment;
    private GBXXClassListDoneFragment  doneFragment;

    public static GBXXClassListFragment newInstance() {
        Bundle bundle = new Bundle();
        GBXXClassListFragment fragment = new GBXXClassListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        resizeHeaderLayout();
        super.createView(savedInstanceState);
    }

    private void resizeHeaderLayout() {
        RelativeLayout rlHeader    = (RelativeLayout) getView(R.id.rl_toolbar);
        int            statusBar   = ScreenUtil.getStatusBarHeight(mActivity);
        // Top padding equal to the status-bar height, plus the same amount added to the height,
        // keeps the toolbar's content area at its original size. For example, a 144 px header with
        // a 63 px status bar becomes 207 px tall with 63 px of top padding.
        rlHeader.setPadding(0, statusBar, 0, 0);
        rlHeader.getLayoutParams().height += statusBar;
    }

    @Override
    protected void lazyLoad(@Nullable final Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // Views and listeners are set up here rather than in createView, so these fields stay null
        // until lazyLoad has run.
        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        tabLayout = (TabLayout) getView(R.id.tabs);
        // Adds 20dp of left and right padding to the TabLayout's first child view, converted to
        // pixels with the app context.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0, DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0);

        viewPager = (ZViewPager) getView(R.id.viewpager);

        // Must run before the adapter is built, because both the adapter and setUpTab read
        // listTab.
        setListTab();

        GBXXClassListPagerAdapter  adapter = new GBXXClassListPagerAdapter(listTab, getChildFragmentManager(), this);

        viewPager.setAdapter(adapter);

        setUpTab();

        toolbarBtnLeft.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }

    private void setUpTab() {
        for (int i = 0; i < listTab.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // One tab is added per listTab entry first; setupWithViewPager then ties tab selection to
        // the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setListTab() {
        listTab = new ArrayList<>();
        Pair countSG = new Pair<>(1, "申请加入");
        Pair countJX = new Pair<>(2, "进行中");
        Pair countBZ = new Pair<>(3, "已结束");

        listTab.add(countSG);
        listTab.add(countJX);
        listTab.add(countBZ);
    }

    public BaseFrameFrag getFragmentByPos(int pos) {
        // Position 0 returns GBXXApplyToJoinClassListFragment and 1 returns
        // GBXXClassListDoingFragment. Any other value, such as 2 or 5, returns
        // GBXXClassListDoneFragment.
        if (pos == 0) {
            if(applyFragment == null) {
                applyFragment = GBXXApplyToJoinClassListFragment.newInstance();
            }
            return applyFragment;

        } else if (pos == 1) {

            if(doingFragment == null) {
                doingFragment = GBXXClassListDoingFragment.newInstance();
            }
            return doingFragment;
        } else {

            if(doneFragment == null) {
                doneFragment = GBXXClassListDoneFragment.newInstance();
            }
            return doneFragment;
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onClick(View v) {
        // The left toolbar button is handled as a system back press through the activity.
        if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        }
    }

    @Override protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list;
    }
}
