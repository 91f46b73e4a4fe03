/*
 * Paged list of the user's course records, filtered by the studyStatus extra from the intent.
 * Pull-to-refresh resets the page to 1 and requests with type 0, which replaces the adapter
 * contents; load-more requests with type 1, which appends. After each successful page, mPage
 * advances until the adapter holds at least reply.count items, and then the list is marked as
 * having no more. The adapter is created on the first result, error or success. The tag of the
 * latest request is kept so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXPersonalArchivesAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.pelvolin.lighthouse.gbxx.util.GBXXActivitySkipUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * desc   :档案资源
 */
public class GBXXArchivesResourcesActivity extends BaseActivity {

    private ZRecyclerView zRecyclerView;
    private GBXXPersonalArchivesAdapter mRecyclerViewAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a successful
     * page that has not reached the total count.
     */
    private int mPage    = 1;
    private String       studyStatus;
    /**
     * Single slot holding the tag of the most recent request; each request overwrites it, and
     * onDestroy cancels whatever it holds.
     */
    private String[]     requestTag = new String[1];

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_archives_resources);

        studyStatus = getIntent().getStringExtra("studyStatus");
        // The title is set only when the extra is present: "0" gives the in-progress title and any
        // other value the completed title. A null status is still passed to the request as is.
        if (studyStatus != null) {
            if ("0".equals(studyStatus)) {
                setToolbarTitle("学习中的课程");
            } else {
                setToolbarTitle("已完成的课程");
            }
        }

        initRes();
    }

    @Override
    public void onStop() {
        // Ends any running refresh or load-more indicator when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);//设置是否处理刷新与外部滑动的冲突
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override public void onRefresh() {
                mPage = 1;
                // Clearing no-more lets load-more fire again after a refresh.
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PersonalArchivesListReply.DataBean>() {
            @Override public void onItemClick(View view, int i, PersonalArchivesListReply.DataBean data) {
                GBXXActivitySkipUtil.skipToCourseDetail(mActivity, "视频详情", String.valueOf(data.courseId));

            }
        });

        // Starts the first load through onRefresh, so it requests page 1 with type 0.
        zRecyclerView.refreshWithPull();
    }

    /**
     * type 0 replaces the list (refresh) and type 1 appends to it (load more).
     */
    public void requestCourseResources(final int type) {
        requestTag[0] = GBXXApiMgr.getPersonalArchives(mPage, AppsConst.PAGE_SIZE, UserMgr.getUserName(), studyStatus,
                new ZResponse<PersonalArchivesListReply>(PersonalArchivesListReply.class) {
                    @Override public void onSuccess(Response response, PersonalArchivesListReply reply) {
                        setDataToRecyclerView(reply.data, type == 0);
                        // The adapter must already exist here; setDataToRecyclerView on the line
                        // above guarantees that. Example: with reply.count 25 and pages of 10, the
                        // counts are 10 and 20 after the first two pages, so mPage goes to 2 and
                        // then 3; after the third page the count is 25 ≥ 25 and no-more is set. An
                        // empty adapter never sets no-more, even when count is 0.
                        if (mRecyclerViewAdapter.getItemCount() >= reply.count && (mRecyclerViewAdapter.getItemCount() != 0)) {
                            zRecyclerView.setNoMore(true);
                        } else {
                            mPage++;
                        }
                    }

                    @Override public void onError(int errorCode, String errorMsg) {
                        // Code 204 skips the default error handling. Every error still passes null
                        // on, so a failed refresh calls setDatas(null) and a failed load-more
                        // calls addDatas(null).
                        if (errorCode != 204) {
                            super.onError(errorCode, errorMsg);
                        }
                        setDataToRecyclerView(null, type == 0);
                    }

                    @Override public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull indicator always stops.
                        zRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void setDataToRecyclerView(List<PersonalArchivesListReply.DataBean> list, boolean isClear) {
        // The adapter is created the first time any result arrives and is reused afterwards.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXPersonalArchivesAdapter(true, studyStatus);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }

        if (isClear) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }
}
