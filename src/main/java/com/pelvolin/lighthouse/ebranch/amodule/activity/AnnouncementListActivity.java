/*
 * Lists announcements page by page in a pull-to-refresh list and opens the detail screen when an
 * item is tapped. A refresh resets the page counter to 1 and replaces the adapter's data, while a
 * load-more appends the next page. After each successful response, the adapter's item count is
 * compared with the server's total count: either the list is marked as having no more items, or
 * mPage is advanced, so mPage names the next page to fetch. The adapter is created lazily on the
 * first response, whether it succeeds or fails, and it carries the click handler.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.AnnouncementListAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.AnnouncementListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**      
 * 通知公告列表
 */

public class AnnouncementListActivity extends BaseActivity {

    private ZRecyclerView              zRecyclerView;
    /**
     * One-based number of the next page to request. Refresh resets it, and it is incremented only
     * after a page that leaves items still to load.
     */
    private int                        mPage              = 1;
    private AnnouncementListAdapter mRecyclerViewAdapter;
    /**
     * Each new list request overwrites this slot, so onDestroy cancels only the most recent
     * request.
     */
    private String[]                   requestTag         = new String[1];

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
        // Ends any running pull or load-more indicator when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void init() {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and clears the no-more state that an earlier last
                // page may have set.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                // Action 0 means refresh and action 1 means load more; the callbacks turn this
                // into isRefresh with action == 0.
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        // Triggers onRefresh straight away, so the first page loads as the screen opens.
        zRecyclerView.refreshWithPull();
    }

    public void requestCourseResources(final int action) {
        requestTag[0] = EBranchApiMgr.getAnnouncementList(mPage, new ZResponse<AnnouncementListReply>(AnnouncementListReply.class) {
            @Override
            public void onSuccess(Response response, AnnouncementListReply result) {
                setDataToRecyclerView(result.data, action == 0);
                // Example: the server reports count 25. After a first page of 10 items the adapter
                // holds 10, which is less than 25, so mPage becomes 2. Once pages of 10, 10 and 5
                // have arrived it holds 25, and no-more is set instead of advancing.
                if (mRecyclerViewAdapter.getItemCount() >= result.count) {
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int httpCode, String error) {
                super.onError(httpCode, error);
                // Passing null still creates the adapter on a first response. mPage is not
                // advanced, so a later load-more asks for the same page again.
                setDataToRecyclerView(null, action == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either success or error and stops the pull or load-more indicator.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 将数据填充到列表
     *
     * @param data 列表项数据
     */
    public void setDataToRecyclerView(List<AnnouncementListReply.ListBean> data, boolean isRefresh) {
        // The adapter and its click listener are set up once; later calls only change its data.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new AnnouncementListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AnnouncementListReply.ListBean>() {
                @Override
                public void onItemClick(View v, int position, AnnouncementListReply.ListBean item) {
                    // Passes the announcement id under the key "id", which is the key
                    // AnnouncementDetailActivity reads from its bundle.
                    ActivityUtil.startActivity(mActivity,AnnouncementDetailActivity.class,"id",item.announcementId);
                 }
            });
        }

        // A refresh replaces the whole list with this page; a load-more appends it after the
        // existing items.
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }

}
