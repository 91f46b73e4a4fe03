/*
 * Shows a paginated, pull-to-refresh list of log entries under a hand-built header, because the
 * base toolbar is turned off by the annotation. A refresh resets mPage to 1 and calls
 * requestCourseResources with type 0, which replaces the list. Load-more uses type 1, which
 * appends. After each successful page, mPage advances until the adapter holds as many items as the
 * server's total count; at that point the list is marked as having no more. Tapping an item opens
 * a detail screen chosen by the item's type string.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgLogAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLogListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 功    能:支部日志
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchOrgLogListActivity extends BaseActivity implements View.OnClickListener {
    private TextView                  toolbarBtnLeft;
    private ZRecyclerView             zRecyclerView;
    private NewEBranchOrgLogAdapter mRecyclerViewAdapter;
    /**
     * Number of the next page to request. It starts at 1, is reset on refresh, and only advances
     * after a successful page that has not reached the total.
     */
    private int                       mPage        = 1;
    private String[]                  requestTag = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ebranch_orgstudy);

        resizeHeaderLayout();

        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);

        toolbarBtnLeft.setOnClickListener(this);

        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(this, R.layout.view_pullrecycler_empty);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        // Starts the first load by triggering onRefresh as if the user had pulled.
        zRecyclerView.refreshWithPull();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running refresh or load-more indicator when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // The pending list request is cancelled before the base class tears the activity down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    /**
     * 调整标题栏布局
     */
    private void resizeHeaderLayout() {
        RelativeLayout llRoot = (RelativeLayout) getView(R.id.rl_toolbar);

        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        llRoot.setPadding(0, statusBarHeight, 0, 0);
        // The toolbar grows by exactly the status bar height it now uses as top padding, so its
        // own content keeps its size. Example: a 144px toolbar with a 72px status bar becomes
        // 216px tall with 72px padding on top.
        llRoot.getLayoutParams().height += statusBarHeight;
    }

    /**
     * 请求支部日志列表数据
     */
    public void requestCourseResources(final int type) {
        // type 0 means refresh and replaces the list; any other value appends. The tag is stored
        // so onDestroy can cancel the request.
        requestTag[0] = NewEBranchApiMgr.getOrgLogList(mPage, new ZResponse<OrgLogListReply>(OrgLogListReply.class) {
            @Override
            public void onSuccess(Response response, OrgLogListReply obj) {
                setDataToRecyclerView(obj.data, type == 0);

                // Compares the items loaded so far with obj.count. Example with count 25: pages of
                // 10 and 10 give 20 < 25, so mPage moves to 3. A third page of 5 brings the total
                // to 25 >= 25, which sets no-more.
                if (mRecyclerViewAdapter.getItemCount() >= obj.count) {
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                // On failure, data is still routed through setDataToRecyclerView with null, so the
                // adapter gets created. mPage is not advanced, so a later load-more asks for the
                // same page again.
                setDataToRecyclerView(null, (type == 0));
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull or load-more indicator once the request has finished.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 刷新数据至列表
     */
    public void setDataToRecyclerView(List<OrgLogListReply.ListBean> list, boolean IsrefreshNotLoadMore) {
        // The adapter is created lazily on the first response, so its click listener is attached
        // only once.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchOrgLogAdapter(mActivity);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLogListReply.ListBean>() {
                @Override
                public void onItemClick(View view, int position, OrgLogListReply.ListBean listBean) {

                    // Routing by type: "0" and "5" both open the announcement detail with a bundle
                    // under "data", differing only in the "type" value ("1" or "0"). "3" and "6"
                    // use explicit intents with actionAllowed set to false. "4" opens the log
                    // detail, "7" opens the study detail, and any other value only shows a toast.
                    if ("0".equals(listBean.type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", listBean.belongTypeId);
                        bundle.putString("type", "1");
                        ActivityUtil.startActivity(mActivity, NewEBranchAnnouncementDetailActivity.class,
                                "data", bundle);
                    } else if ("3".equals(listBean.type)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, NewEBranchOrgDetailActivity.class);
                        intent.putExtra("id", listBean.belongTypeId);
                        intent.putExtra("type", "组织生活详情");
                        intent.putExtra("actionAllowed", false);
                        startActivity(intent);
                    } else if ("4".equals(listBean.type)) {
                        ActivityUtil.startActivity(mActivity, NewEBranchOrgLogDetailActivity.class,
                                "id", listBean.belongTypeId);
                    } else if ("5".equals(listBean.type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", listBean.belongTypeId);
                        bundle.putString("type", "0");
                        ActivityUtil.startActivity(mActivity, NewEBranchAnnouncementDetailActivity.class,
                                "data", bundle);
                    } else if ("6".equals(listBean.type)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, NewEBranchServiceDetailActivity.class);
                        intent.putExtra("id", listBean.belongTypeId);
                        intent.putExtra("type", "服务活动详情");
                        intent.putExtra("actionAllowed", false);
                        startActivity(intent);
                    } else if ("7".equals(listBean.type)) {
                        ActivityUtil.startActivity(mActivity, NewEbranchStudyDetailsActivity.class,"id",listBean.belongTypeId);
                    } else {
                        ToastUtil.toastShort("暂无详情");
                    }
                }
            });
        }
        // A refresh replaces the adapter's data; a load-more appends to it.
        if (IsrefreshNotLoadMore) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view handled by this listener.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }
}
