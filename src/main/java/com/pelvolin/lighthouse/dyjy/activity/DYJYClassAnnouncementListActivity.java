/*
 * Shows a paged list of announcements for the class whose id arrives in the intent extra
 * "classId". Pull-to-refresh loads page 1 and replaces the adapter data. Load-more requests the
 * current mPage and appends the results. Each successful page either advances mPage or, once the
 * adapter holds reply.count items, marks the list as having no more data. The tag of the latest
 * request is kept so it can be cancelled when the screen is destroyed, and tapping an item opens
 * its detail screen.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassAnnouncementAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 通知公告
 */

public class DYJYClassAnnouncementListActivity extends BaseActivity {

    /**
     * Read once in onCreate and sent with every list request.
     */
    private String classId;
    private ZRecyclerView zRecyclerView;
    private DYJYClassAnnouncementAdapter mRecyclerViewAdapter;
    /**
     * One-based page number of the next request; reset to 1 on refresh and advanced only after a
     * successful page that leaves items still to load.
     */
    private int mPage = 1;
    /**
     * One slot that each new request overwrites, so onDestroy cancels only the latest request.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("通知公告");

        classId = getIntent().getStringExtra("classId");

        initRes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any pull or load indicator that is still running when the screen leaves the
        // foreground.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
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
                // A refresh clears the no-more flag so load-more works again after the end had
                // been reached.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        // Starts the first load through onRefresh.
        zRecyclerView.refreshWithPull();
    }

    public void requestCourseResources(final int type) {
        requestTag[0] = DYJYApiMgr.getClassAnncounceList(mPage, AppsConst.PAGE_SIZE, UserMgr.getUserName(), classId, new ZResponse<ClassAnncounceListReply>(ClassAnncounceListReply.class) {
            @Override
            public void onSuccess(Response response, ClassAnncounceListReply reply) {
                // type 0 comes from refresh and replaces the data; 1 comes from load-more and
                // appends.
                setDataToRecyclerView(reply.data, type == 0);
                // Example: reply.count 25 with 20 items held advances mPage; after the next page
                // brings 25, no-more is set. The non-zero check keeps an empty result from being
                // marked complete.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count && mRecyclerViewAdapter.getItemCount() != 0) {
                    //全部加载完毕，没有更多数据
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Errors also go through setDataToRecyclerView, so the adapter exists even if the
                // first request fails.
                setDataToRecyclerView(null, type == 0);

            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ClassAnncounceListReply.DataBean> data, boolean isRefresh) {
        // The adapter is created lazily on the first response; onSuccess reads getItemCount only
        // after this call has run.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYClassAnnouncementAdapter(false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassAnncounceListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, ClassAnncounceListReply.DataBean classAnncounceResultBean) {
                    // The detail screen receives the announcement id under the key
                    // "classannounceId".
                    ActivityUtil.startActivity(mActivity,DYJYClassAnnouncementDetailActivity.class, "classannounceId", classAnncounceResultBean.classAnnounceId);
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }
}
