/*
 * Loads the organization-life categories and shows one pager tab for each top-level category.
 * requestOrgLifeType fetches a flat category list. processData groups it into root categories,
 * each holding its children, and stores them in listTypes. The success callback then builds an
 * OrgLifePagerAdapter from listTypes, and setUpTab binds the TabLayout to the pager. On failure
 * the main layout is hidden and a refresh button sends the same request again.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgLifePagerAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 组织生活
 */
public class OrgLifeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Top-level categories, those with parentId "-1", each carrying its children in list.
     * processData rebuilds this list on every successful response, and the pager adapter is built
     * from it.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> listTypes = new ArrayList<>();

    private TabLayout  tabLayout;
    private ZViewPager viewPager;

    private TextView toolbarBtnLeft;
    private Button   btnRefresh;

    private LinearLayout llMain;


    /**
     * One-slot holder for the tag of the latest request, so onDestroy can cancel a request still
     * in flight.
     */
    private String[] requestTag = new String[1];

    public static OrgLifeFragment newInstance() {

        Bundle bundle = new Bundle();

        OrgLifeFragment fragment = new OrgLifeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createView(@Nullable final Bundle savedInstanceState) {
        resizeHeaderLayout();

        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        btnRefresh = getView(R.id.btn_refresh);
        llMain = getView(R.id.ll_main);

        toolbarBtnLeft.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);

        super.createView(savedInstanceState);
    }

    /**
     * Adds the status-bar height as top padding and grows the header by the same amount, so the
     * toolbar content keeps its size below the status bar. For example, a 150px header with a 60px
     * status bar becomes 210px tall with 60px of top padding.
     */
    private void resizeHeaderLayout() {
        RelativeLayout jReHead = getView(R.id.rl_toolbar);
        int jHeight = ScreenUtil.getStatusBarHeight(mActivity);
        jReHead.setPadding(0, jHeight, 0, 0);
        jReHead.getLayoutParams().height += jHeight;
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void lazyLoad(@Nullable final Bundle savedInstanceState) {
        requestOrgLifeType();
    }

    public void requestOrgLifeType() {
        requestTag[0] = EBranchApiMgr.getOrgLifeType(new ZResponse<OrgLifeNewsTypeReply>(OrgLifeNewsTypeReply.class) {
            @Override
            public void onSuccess(final Response response, final OrgLifeNewsTypeReply result) {
                // A null list leaves the views unchanged; only a non-null list swaps the retry
                // button for the main layout.
                if (result.list != null) {
                    llMain.setVisibility(View.VISIBLE);
                    btnRefresh.setVisibility(View.GONE);
                    processData(result.list);
                    // The adapter is set before setUpTab because setupWithViewPager takes its tabs
                    // from the pager's adapter.
                    OrgLifePagerAdapter mViewPagerAdapter = new OrgLifePagerAdapter(listTypes, getChildFragmentManager());
                    viewPager.setAdapter(mViewPagerAdapter);
                    setUpTab(listTypes);
                }
            }

            @Override
            public void onError(final int errorNo, final String strMsg) {
                btnRefresh.setVisibility(View.VISIBLE);
                llMain.setVisibility(View.GONE);
                super.onError(errorNo, strMsg);
            }
        });
    }

    /**
     * 处理类型数据结构
     */
    private void processData(List<OrgLifeNewsTypeReply.ListBean> listResults) {

        listTypes.clear();
        // Collects the roots and removes them from listResults, so the second pass scans only
        // children. The i-- keeps the loop on the element that shifted into the removed slot.
        for (int i = 0; i < listResults.size(); i++) {
            if ("-1".equals(listResults.get(i).parentId)) {
                listTypes.add(listResults.get(i));
                listResults.remove(i);
                i--;
            }
        }
        // Gives each root every remaining item whose parentId equals the root's classificationId.
        // For example, [A(parent -1, id 10), B(parent 10), C(parent -1, id 20)] yields roots A and
        // C, with A.list=[B] and C.list empty. An item whose parent is not a root is attached
        // nowhere.
        for (OrgLifeNewsTypeReply.ListBean beans : listTypes) {
            beans.list = new ArrayList<>();
            for (OrgLifeNewsTypeReply.ListBean listBean : listResults) {
                if (listBean.parentId != null && listBean.parentId.equals(beans.classificationId)) {
                    beans.list.add(listBean);
                }
            }
        }
    }

    /**
     * 设置tab 视图
     */
    private void setUpTab(List<OrgLifeNewsTypeReply.ListBean> result) {
        for (int i = 0; i < result.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        // With zero or one category the tab strip is hidden. Two or three tabs fill the width in
        // fixed mode, and four or more tabs scroll.
        if (result.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (result.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                requestOrgLifeType();
                break;
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orglife;
    }
}
