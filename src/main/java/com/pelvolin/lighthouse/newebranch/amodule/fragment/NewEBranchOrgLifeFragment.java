/*
 * Fetches the organisation-life categories and turns them into tabs over a ViewPager, one page per
 * top-level category. The flat reply is reshaped first. A synthetic "全部" entry comes first, then
 * every entry whose parentId is "-1", and each of these collects the remaining entries whose
 * parentId equals its classificationId. A failed fetch hides the main layout and shows a refresh
 * button, which repeats the request.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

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
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgLifeSearchActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgLifePagerAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 组织生活->入口(组织生活->党的组织、组织生活类别)
 */
public class NewEBranchOrgLifeFragment extends BaseFragment implements View.OnClickListener {
    private TextView    toolbarBtnLeft;
    private TabLayout   tabLayout;
    private ZViewPager  viewPager;
    private Button      btnRefresh;
    private View        toolbar_btn_right;
    private LinearLayout llMain;

    /**
     * Rebuilt by processData on every successful response and handed to the pager adapter as the
     * page source.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> listTypes  = new ArrayList<>();
    private String[]                                 requestTag = new String[1];

    public static NewEBranchOrgLifeFragment newInstance() {
        Bundle                       args     = new Bundle();
        NewEBranchOrgLifeFragment fragment = new NewEBranchOrgLifeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);
        btnRefresh = (Button) getView(R.id.btn_refresh);
        toolbar_btn_right = getView(R.id.toolbar_btn_right);
        llMain = (LinearLayout) getView(R.id.ll_main);

        toolbarBtnLeft.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        toolbar_btn_right.setOnClickListener(this);
        super.createView(savedInstanceState);
    }

    // 修复沉浸式标题高度
    private void resizeHeaderLayout() {
        RelativeLayout rl_toolbar       = (RelativeLayout) getView(R.id.rl_toolbar);
        int            statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rl_toolbar.setPadding(0, statusBarHeight, 0, 0);
        rl_toolbar.getLayoutParams().height += statusBarHeight;
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }


    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The category request starts only when lazy loading fires, not when the view is created.
        requestOrgLifeType();
    }

    public void requestOrgLifeType() {
        requestTag[0] = NewEBranchApiMgr.getOrgLifeType(new ZResponse<OrgLifeNewsTypeReply>(OrgLifeNewsTypeReply.class) {

            @Override
            public void onSuccess(Response response, OrgLifeNewsTypeReply result) {
                // A null list leaves every view unchanged, so neither content nor the refresh
                // button appears.
                if (result.list != null) {
                    llMain.setVisibility(View.VISIBLE);
                    btnRefresh.setVisibility(View.GONE);

                    processData(result.list);
                    // A new pager adapter is built on each success from the freshly rebuilt
                    // listTypes.
                    NewEBranchOrgLifePagerAdapter adapter = new NewEBranchOrgLifePagerAdapter(listTypes, getChildFragmentManager());
                    viewPager.setAdapter(adapter);
                    setUpTab(listTypes);
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                btnRefresh.setVisibility(View.VISIBLE);
                llMain.setVisibility(View.GONE);

                super.onError(errorNo, strMsg);
            }
        });
    }

    /**
     * 处理返回的组织生活类别的数据
     */
    private void processData(List<OrgLifeNewsTypeReply.ListBean> tempList) {
        listTypes.clear();
        // The synthetic entry always becomes tab 0. Its empty classificationId means it collects
        // only entries whose parentId is the empty string.
        OrgLifeNewsTypeReply.ListBean listBeanFirst = new OrgLifeNewsTypeReply.ListBean();
        listBeanFirst.parentId = "-1";
        listBeanFirst.classificationId = "";
        listBeanFirst.classificationName = "全部";
        listTypes.add(listBeanFirst);

        // Top-level entries are moved out of the caller's list, and i-- revisits the index that
        // shifted into place. Trace [A(-1), B(parent A), C(-1)]: A moves and i returns to 0, B is
        // skipped, then C moves. The result is listTypes [全部, A, C] with tempList [B].
        for (int i = 0; i < tempList.size(); i++) {
            if ("-1".equals(tempList.get(i).parentId)) {
                listTypes.add(tempList.get(i));
                tempList.remove(i);
                i--;
            }
        }

        for (OrgLifeNewsTypeReply.ListBean listBean : listTypes) {
            listBean.list = new ArrayList<>();
            for (OrgLifeNewsTypeReply.ListBean listBean1 : tempList) {
                // Children are matched one level deep by exact parentId, so B lands under A. An
                // entry whose parent is itself a child is attached to no tab.
                if (listBean1.parentId != null && listBean1.parentId.equals(listBean.classificationId)) {
                    listBean.list.add(listBean1);
                }
            }
        }
    }

    private void setUpTab(List<OrgLifeNewsTypeReply.ListBean> listTypes) {
        for (int i = 0; i < listTypes.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // A single tab (only "全部") hides the strip, more than three scrolls, and two or three
        // share the width equally.
        if (listTypes.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (listTypes.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        // Binds the strip to the pager so each tab follows a pager page.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                // Retries the same category request after a failure.
                requestOrgLifeType();
                break;
            case R.id.toolbar_btn_left:
                // Back goes through the activity's back handling instead of finishing the activity
                // directly.
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_btn_right:
                ActivityUtil.startActivity(getActivity(), NewEBranchOrgLifeSearchActivity.class);
                break;
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_new_ebranch_orglife;
    }
}
