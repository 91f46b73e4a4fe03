/*
 * Shows a paged ranking of study hours. Opening the screen or pulling down calls
 * requestCourseResources(0), and scrolling to the end calls requestCourseResources(1). Each reply
 * goes through setDataToRecyclerView, which either replaces or appends the adapter's rows. mPage
 * is shared by both paths: refresh resets it to 1, and a successful reply advances it while rows
 * are still missing. The loading indicator is stopped in onFinished and in onStop.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXTimeRankAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 功能：学时排行榜
 */
public class GBXXTimeRankActivity extends BaseActivity {

    private ZRecyclerView zRecyclerView;

    /**
     * Next page number to request. It starts at 1, goes back to 1 on refresh, and goes up only
     * after a success that still leaves the list short of the server's total.
     */
    private int mPage = 1;

    /**
     * Created on the first call to setDataToRecyclerView, so it is null until a reply or an error
     * arrives.
     */
    private GBXXTimeRankAdapter mRecyclerViewAdapter;

    /**
     * Holds the tag of the most recent list request. Each new request overwrites slot 0, so the
     * call in onDestroy only covers the latest request.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);

        setToolbarTitle("学时排行");

        initRes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more animation still showing when the screen leaves the
        // foreground.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the latest list request before the activity is destroyed.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and clears the no-more flag, so load-more works
                // again after the end was reached.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        // Triggers the first load through the same onRefresh path.
        zRecyclerView.refreshWithPull();
    }

    /**
     * @param type 0 为刷新，1 为加载更多
     */
    public void requestCourseResources(final int type) {
        requestTag[0] = GBXXApiMgr.getTimeRankList(mPage, new ZResponse<TimeRankReply>(TimeRankReply.class) {
            @Override
            public void onSuccess(Response response, TimeRankReply reply) {
                setDataToRecyclerView(reply.data, type == 0);
                // Compares the adapter's total row count with the reply's count. For example, with
                // count 25 and 20 rows after page 1, mPage becomes 2; once page 2 brings the total
                // to 25, no-more is set and mPage stays at 2.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                // Status 204 (HTTP No Content) skips the base error handling. In every case the
                // same replace or append call is then made with null data, which also creates the
                // adapter if none exists yet.
                if (statusCode != 204) {
                    super.onError(statusCode, errorMsg);
                }
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * isInit true calls setDatas and false calls addDatas. The adapter is built and attached on
     * the first call only.
     */
    public void setDataToRecyclerView(List<TimeRankReply.DataBean> data, boolean isInit) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXTimeRankAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        if (isInit) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }
}
