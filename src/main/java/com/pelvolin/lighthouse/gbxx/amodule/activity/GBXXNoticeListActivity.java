/*
 * Shows a paged list of notices with pull to refresh and load more. A pull resets mPage to 1 and
 * clears the no-more state, then requests with type 0, which replaces the data; load more requests
 * the current mPage with type 1, which appends. After each success the page counter advances,
 * unless the adapter already holds at least the server's total count, in which case load more is
 * switched off. Tapping an item opens GBXXNoticeDetailActivity with that notice's id.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXNoticeListAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 干部学习-通知列表
 */

public class GBXXNoticeListActivity extends BaseActivity {


    /**
     * Next page to request, starting at 1; it advances only after a successful page when items are
     * still left to load.
     */
    private             int                         mPage           = 1;

    private ZRecyclerView                           zRecyclerView;
    private GBXXNoticeListAdapter mRecyclerViewAdapter;

    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcementlist);
        setToolbarTitle("通知公告");
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void init() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);

        // Shown by the recycler view when the list has no items.
        View viewEmpty = LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        zRecyclerView.setEmptyView(viewEmpty);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;//下拉刷新设置page从1开始
                zRecyclerView.setNoMore(false);//重置没有更多数据的状态
                requestCourseResources(0);//0代表下拉刷新
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);//1代表上拉加载
            }
        });
        // Triggers the first load through onRefresh, so page 1 is requested with type 0.
        zRecyclerView.refreshWithPull();
    }

    public void requestCourseResources(final int type) {
        requestTag[0] = GBXXApiMgr.getNoticeList(mPage, new ZResponse<NoticeListReply>(NoticeListReply.class) {
            @Override
            public void onSuccess(Response response, NoticeListReply resList) {
                setDataToRecyclerView(resList.data, type == 0);
                // Example: with count 25 and 10 items per page, pages 1 and 2 bring mPage to 3,
                // and after page 3 the adapter holds 25 ≥ 25, so load more stops.
                if (mRecyclerViewAdapter.getItemCount() >= resList.count) {//数据全部加载完毕
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE,
                            mRecyclerViewAdapter.getDatas());//设置数据全部加载完毕,没有更多的数据
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int errNo, String msg) {
                // Code 204 means an empty result, so no error message is shown, but the list is
                // still updated below.
                if (errNo != 204) {//204数据为空
                    super.onError(errNo, msg);
                }
                // On a refresh this clears the list; for load more, null is passed to addDatas.
                setDataToRecyclerView(null, type == 0);//0代表下拉刷新
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull or load-more indicator once the request has ended.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    /**
     * The adapter and its item click listener are created on the first result; later calls only
     * change the data.
     */
    public void setDataToRecyclerView(List<NoticeListReply.ListBean> list, boolean isClear) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXNoticeListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NoticeListReply.ListBean>() {
                @Override
                public void onItemClick(View view, int position, NoticeListReply.ListBean mData) {
                    // Passes announcementId under "id", which GBXXNoticeDetailActivity reads with
                    // getString.
                    ActivityUtil.startActivity(mActivity, GBXXNoticeDetailActivity.class, "id",  mData.announcementId);
                }
            });
        }
        if (isClear) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }
}
