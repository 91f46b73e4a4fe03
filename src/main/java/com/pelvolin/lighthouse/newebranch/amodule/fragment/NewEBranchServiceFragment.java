/*
 * Hosts a tabbed pager of service pages under a toolbar. The pager adapter is built on the child
 * fragment manager and linked to the TabLayout, so each tab's page is a nested fragment. Click
 * handling is shared in onClick: the left button goes back and the right one opens the service
 * search screen.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceSearchActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchServicePagerAdapter;
import com.zcolin.gui.ZViewPager;

/**
 * @Title:服务模块
 */

public class NewEBranchServiceFragment extends BaseFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    private Button    btnRefresh;
    private LinearLayout llMain;
    private View toolbar_btn_right;
    private TextView toolbarBtnLeft;

    public static NewEBranchServiceFragment newInstance() {
        Bundle args = new Bundle();
        NewEBranchServiceFragment fragment = new NewEBranchServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        toolbarBtnLeft=(TextView)getView(R.id.toolbar_btn_left);
        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);
        btnRefresh = (Button) getView(R.id.btn_refresh);
        llMain = (LinearLayout) getView(R.id.ll_main);
        toolbar_btn_right=getView(R.id.toolbar_btn_right);
        // All three views share this fragment's onClick, which tells them apart by view id. The
        // refresh button has no case there, so clicking it does nothing.
        toolbarBtnLeft.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        toolbar_btn_right.setOnClickListener(this);
        // The main layout is made visible and the refresh button is hidden after the base
        // createView call, so these settings are applied last.
        super.createView(savedInstanceState);
        llMain.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.GONE);
        // Uses the child fragment manager so that the tab pages are nested in this fragment's
        // lifecycle rather than the activity's.
        NewEBranchServicePagerAdapter sectionsPagerAdapter = new NewEBranchServicePagerAdapter(
                getChildFragmentManager());
        viewPager.setAdapter(sectionsPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Left empty: the tab pages load their own data, so this container has nothing to fetch
     * lazily.
     */
    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_btn_right:
                ActivityUtil.startActivity(getActivity(), NewEBranchServiceSearchActivity.class);
                break;
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_new_ebranch_service;
    }

}
