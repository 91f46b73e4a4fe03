/*
 * Hosts three class-list tabs in a ViewPager under a toolbar that is pushed below the status bar
 * and has a back button. createView only resizes the header. The views, tab data, pager adapter
 * and listeners are all set up in lazyLoad. The pager adapter is given listTab and this fragment,
 * whose getFragmentByPos creates each page on first request and returns the cached instance after
 * that.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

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
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassListPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

/**
 * 班级列表——主页
 */

public class DYJYClassListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Tab entries in page order. Their positions 0, 1 and 2 must line up with the cases in
     * getFragmentByPos.
     */
    private ArrayList<Pair<Integer, CharSequence>> listTab;
    private TextView toolbarBtnLeft;
    private TabLayout tabLayout;
    private ZViewPager viewPager;

    //申请加入的列表
    private DYJYApplyToJoinClassListFragment applyFragment;
    //进行中的列表
    private DYJYClassListDoingFragment doingFragment;
    //已结束的列表
    private DYJYClassListDoneFragment doneFragment;

    public static DYJYClassListFragment newInstance() {
        Bundle bundle = new Bundle();
        DYJYClassListFragment fragment = new DYJYClassListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {

        resizeHeaderLayout();
        super.createView(savedInstanceState);
    }

    //    修改标题栏高度
    private void resizeHeaderLayout() {
        // Adds the status bar height to both the toolbar's top padding and its layout height. For
        // example, a 120px toolbar under a 60px status bar becomes 180px tall with 60px of top
        // padding, so its content area stays 120px.
        RelativeLayout rlToolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        int height = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0, height, 0, 0);
        rlToolbar.getLayoutParams().height += height;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);

        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        tabLayout = (TabLayout) getView(R.id.tabs);
        // The TabLayout's first child is its tab strip, and 20dp of padding is added on its left
        // and right sides.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0, DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0);
        viewPager = (ZViewPager) getView(R.id.viewpager);

        setListTab();

        // listTab must be built before this point, because the adapter receives it together with
        // the child fragment manager.
        DYJYClassListPagerAdapter adapter = new DYJYClassListPagerAdapter(listTab, getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        setUpTab();

        toolbarBtnLeft.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }


    private void setUpTab() {
        for (int i = 0; i < listTab.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // Links the tabs to the pager so that selecting a tab and swiping pages stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }


    private void setListTab() {
        listTab = new ArrayList<>();
        Pair<Integer, CharSequence> applyTab = new Pair<Integer, CharSequence>(1, "申请加入");
        Pair<Integer, CharSequence> doingTab = new Pair<Integer, CharSequence>(2, "进行中");
        Pair<Integer, CharSequence> doneTab = new Pair<Integer, CharSequence>(3, "已结束");
        listTab.add(applyTab);
        listTab.add(doingTab);
        listTab.add(doneTab);
    }

    /**
     * Each page is created once and cached in its field. Position 0 is the apply-to-join list, 1
     * the ongoing list, and any other position the finished list.
     */
    public BaseFrameFrag getFragmentByPos(final int pos) {

        BaseFrameFrag fragment;

        switch (pos) {
            case 0:
                if (applyFragment == null) {
                    applyFragment = DYJYApplyToJoinClassListFragment.newInstance();
                }
                fragment = applyFragment;
                break;
            case 1:
                if (doingFragment == null) {
                    doingFragment = DYJYClassListDoingFragment.newInstance();
                }
                fragment = doingFragment;
                break;
            default:
                if (doneFragment == null) {
                    doneFragment = DYJYClassListDoneFragment.newInstance();
                }
                fragment = doneFragment;
                break;
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // The toolbar's left button behaves like the system back key on the host activity.
        if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        }
    }

}
