/*
 * Shows the organization log as a paged, pull-to-refresh list under a toolbar sized for the status
 * bar, with a back button. A pull refresh resets mPage to 1 and calls requestCourseResources with
 * loadType 0, and load-more calls it with loadType 1. Each response replaces or appends rows
 * through setDataToRecyclerView, which creates the adapter on first use. Tapping a row opens a
 * detail screen chosen by the row's type.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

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
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgLogDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgLogAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLogListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class OrgLogListFragment extends BaseFragment implements View.OnClickListener {

    private ZRecyclerView zRecyclerView;
    private OrgLogAdapter mRecyclerViewAdapter;

    private TextView toolbarBtnLeft;

    /**
     * Next page to fetch. A refresh resets it to 1, and it is incremented only while the loaded
     * rows are still fewer than the server's count.
     */
    private int mPage = 1;

    /**
     * Holds the tag of the latest list request so onDestroy can cancel it.
     */
    private String[] requestTag = new String[1];

    public static OrgLogListFragment newInstance() {

        Bundle bundle = new Bundle();

        OrgLogListFragment fragment = new OrgLogListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pending pull or load-more state when the fragment stops, the same call
        // onFinished makes after each request.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable final Bundle savedInstanceState) {
        resizeHeaderLayout();

        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        toolbarBtnLeft.setOnClickListener(this);

        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                zRecyclerView.setNoMore(false);
                // loadType 0 marks a refresh, so the response replaces the rows.
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        super.createView(savedInstanceState);
    }

    /**
     * Adds the status-bar height both as top padding and to the header height. For example, a
     * 150px header with a 60px status bar becomes 210px tall.
     */
    private void resizeHeaderLayout() {
        RelativeLayout jReHead = getView(R.id.rl_toolbar);
        int jHeight = ScreenUtil.getStatusBarHeight(mActivity);
        jReHead.setPadding(0, jHeight, 0, 0);
        jReHead.getLayoutParams().height += jHeight;
    }

    @Override
    protected void lazyLoad(@Nullable final Bundle savedInstanceState) {
        // Starts the first load through the pull-refresh path that createView wires up.
        zRecyclerView.refreshWithPull();
    }

    public void requestCourseResources(final int loadType) {
        requestTag[0] = EBranchApiMgr.getOrgLogList(mPage, new ZResponse<OrgLogListReply>(OrgLogListReply.class) {
            @Override
            public void onSuccess(final Response response, final OrgLogListReply result) {
                setDataToRecyclerView(result.data, loadType == 0);
                // Paging ends once the adapter holds at least result.count rows. For example, with
                // count 12, pages of 10 and then 2 rows stop after the second page. This setNoMore
                // call also passes the page size and the current rows.
                if (mRecyclerViewAdapter.getItemCount() >= result.count) {
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(final int errorNo, final String strMsg) {
                super.onError(errorNo, strMsg);
                // On failure, null data goes through the same replace-or-append path as a success.
                setDataToRecyclerView(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 给RecyclerView设置数据
     *
     * @param data      刷新加载的数据
     * @param isRefresh 是否刷新
     */
    public void setDataToRecyclerView(List<OrgLogListReply.ListBean> data, boolean isRefresh) {
        // The adapter is built on the first response, before the count check in onSuccess reads
        // it.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new OrgLogAdapter(mActivity);

            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLogListReply.ListBean>() {
                @Override
                public void onItemClick(final View itemView, final int position, final OrgLogListReply.ListBean item) {

                    // Routes each row by its type: "3" opens OrgDetailActivity, "4" opens
                    // OrgLogDetailActivity and "0" opens AnnouncementDetailActivity, each passing
                    // belongTypeId as "id". Any other type, including null, only shows a toast.
                    if ("3".equals(item.type)) {
                        ActivityUtil.startActivity(mActivity, OrgDetailActivity.class, "id", item.belongTypeId);
                    } else if ("4".equals(item.type)) {
                        ActivityUtil.startActivity(mActivity, OrgLogDetailActivity.class, "id", item.belongTypeId);
                    } else if ("0".equals(item.type)) {
                        ActivityUtil.startActivity(mActivity, AnnouncementDetailActivity.class, "id", item.belongTypeId);
                    } else {
                        ToastUtil.toastShort("暂无详情");
                    }
                }
            });
        }

        // A refresh replaces the rows; a load-more appends to them.
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy;
    }
}
