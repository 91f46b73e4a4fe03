/*
 * Paged class hour ranking, refreshed by pull and extended by load-more. A pull resets mPage to 1
 * and calls requestRankList(0); load-more calls requestRankList(1). A full page of PAGE_SIZE rows
 * moves mPage on, while a short or null page marks the end. Error code 204 is treated as no data.
 * The adapter is created on the first result.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassScoreRankAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 班级学时排行
 */
public class DYJYClassScoreRankActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private String                    classId;
    private ZRecyclerView             zRecyclerView;
    private DYJYClassScoreRankAdapter mRecyclerViewAdapter;
    /**
     * Next page to request; it starts at 1 and rises only after a full page arrives.
     */
    private int                       mPage      = 1;
    private String[]                  requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("学时排行");

        classId = mBundle == null ? null : mBundle.getString("classId");
        initRes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running pull or load indicator when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Paging restarts from the first page, and setNoMore(false) re-enables load-more
                // that an earlier short page turned off.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestRankList(0);
            }

            @Override
            public void onLoadMore() {
                requestRankList(1);
            }
        });
        zRecyclerView.refreshWithPull();
    }

    /**
     * 排行接口只返回数组，不足一页即已到末尾
     */
    public void requestRankList(final int type) {
        // type 0 replaces the list and any other value appends. With PAGE_SIZE 20, 20 returned
        // rows move mPage from 1 to 2, while 13 rows turn off further loads.
        requestTag[0] = DYJYApiMgr.getClassScoreRankList(mPage, PAGE_SIZE, UserMgr.getUserName(), classId, new ZResponse<ClassScoreRankReply>(ClassScoreRankReply.class) {
            @Override
            public void onSuccess(Response response, ClassScoreRankReply reply) {
                setDataToRecyclerView(reply.list, type == 0);
                if (reply.list == null || reply.list.size() < PAGE_SIZE) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                //204 没有数据
                if (code != 204) {
                    // Any code other than 204 goes to the default error handling.
                    super.onError(code, msg);
                } else if (type != 0) {
                    // A 204 during load-more means the end was reached.
                    zRecyclerView.setNoMore(true);
                }
                // A failed refresh always clears the list, whether the code was 204 or not, so
                // stale rows are not kept.
                if (type == 0) {
                    setDataToRecyclerView(null, true);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull or load indicator once the request ends.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ClassScoreRankReply.ListBean> data, boolean isRefresh) {
        // Created on the first result, including an empty refresh, and reused after that.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYClassScoreRankAdapter(false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        if (isRefresh) {
            // setDatas replaces the rows and addDatas appends them; a null list here comes from a
            // failed refresh.
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }
}
