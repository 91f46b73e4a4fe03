/*
 * Shows a paged honor list. Refresh resets mPage to 1 and load-more reuses the current mPage; both
 * call requestCourseResources, with type 0 to replace the rows or 1 to append them. The response
 * handler stores the server's total, passes the rows to setDataToRecyclerView, and then either
 * marks the list as finished or advances mPage, so mPage names the next page to fetch. The adapter
 * is built on the first response, and tapping a row opens the detail screen with that total.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchHonorListAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/*
 * activity_new_ebranch_honorlist
 * 支部--光荣榜
 * */
public class NewEBranchHonorListActivity extends BaseActivity {
    private ZRecyclerView                zRecyclerView;
    private NewEBranchHonorListAdapter mRecyclerViewAdapter;
    /**
     * Advanced only after a successful response that leaves rows still to load, so a failed
     * load-more asks for the same page again.
     */
    private int                         mPage  = 1;
    /**
     * Total row count from the latest reply; it is also passed to the detail screen on each row
     * tap.
     */
    private int                         mCount;
    /**
     * One slot, overwritten by each request, so onDestroy cancels only the most recent one.
     */
    private String[]                    requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_honorlist);
        setToolbarTitle("支部光荣榜");
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still running when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void init() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        zRecyclerView.setEmptyView(emptyView);
        zRecyclerView.setIsProceeConflict(true);

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                // Clears a no-more state left by an earlier final page, so load-more works again
                // after a refresh.
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        // Starts the first load in pull-refresh mode.
        zRecyclerView.refreshWithPull();
    }

    public void requestCourseResources(final int type) {
        int pageSize = AppsConst.PAGE_SIZE;
        requestTag[0] = NewEBranchApiMgr.getHonorList(mPage, pageSize, new ZResponse<HonorListReply>(HonorListReply.class) {
            @Override
            public void onSuccess(Response response, HonorListReply honorListReply) {
                mCount = honorListReply.count;
                // Type 0 (refresh) replaces the adapter's rows; any other type appends.
                setDataToRecyclerView(honorListReply.data, type == 0 ? true : false);

                // Example: total 25, page size 10. After page 1 the adapter holds 10, so mPage
                // becomes 2. After page 3 it holds 25, which is at least 25, so no-more is set and
                // mPage stays 3.
                if (mRecyclerViewAdapter.getItemCount() >= honorListReply.count) {
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                // A failed refresh passes null to setDatas and a failed load-more passes null to
                // addDatas; mPage is left unchanged either way.
                setDataToRecyclerView(null, type == 0 ? true : false);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull or load indicator when the request ends.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates the adapter and its click listener only once, on the first call, then replaces or
     * appends rows depending on isRefresh.
     */
    public void setDataToRecyclerView(List<HonorListReply.DataBean> datas, boolean isRefresh) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchHonorListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            // 点击荣誉打开荣誉详情
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HonorListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, HonorListReply.DataBean data) {
                    Intent intent = new Intent(mActivity, NewEBranchHonorDetailActivity.class);
                    // The detail screen gets the list total together with the tapped row's id and
                    // creation time.
                    intent.putExtra("count", mCount);
                    intent.putExtra("id", data.honorrollId);
                    intent.putExtra("time", data.createTime);
                    startActivity(intent);
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }
}
