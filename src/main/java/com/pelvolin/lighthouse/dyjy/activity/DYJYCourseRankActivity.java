/*
 * Shows a paged ranking of courseware fetched from the server through
 * DYJYApiMgr.getCourseRankList. A pull-to-refresh resets to page 1 and replaces the list, while
 * load-more appends the next page. mPage moves forward only after a successful page that has not
 * yet reached the server's total count. requestTag keeps the latest request so onDestroy can
 * cancel it. Tapping a row opens that course's detail, and the toolbar's right button opens the
 * filter screen.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYCourseRankAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.dyjy.util.DYJYActivitySkipUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 描述:课件排行
 */
public class DYJYCourseRankActivity extends BaseActivity {
    private ZRecyclerView         zRecyclerView;
    /**
     * Next page number to request: set back to 1 by onRefresh and incremented in onSuccess.
     */
    private int                   mPage                  = 1;
    /**
     * A single slot, overwritten by each request, so onDestroy cancels only the most recent one.
     */
    private String[]              requestTag             = new String[1];
    /**
     * Built lazily by setDataToRecyclerView on the first response, success or error.
     */
    private DYJYCourseRankAdapter      mRecyclerViewAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);

        setToolbarTitle("课件排行");
        setToolbarRightBtnCompoundDrawableRight(R.drawable.btn_search);
        setToolbarRightBtnText("搜索");

        initRes();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
        intent.putExtra("title", "学习资源库");
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any refresh or load-more indicator still running when the screen leaves view.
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
                mPage = 1;
                zRecyclerView.setNoMore(false);
                // Type 0 marks a refresh, whose result replaces the list; type 1 appends.
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        zRecyclerView.refreshWithPull();
    }

    public void requestCourseResources(final int type) {
        requestTag[0] = DYJYApiMgr.getCourseRankList(mPage, new ZResponse<CourseRankReply>(CourseRankReply.class) {

            @Override
            public void onSuccess(Response response, CourseRankReply data) {
                setDataToRecyclerView(data.data, type == 0);

                // Example: count 25 with 20 rows per page, so page 1 leaves 20 < 25 and mPage
                // becomes 2, and page 2 brings the total to 25, which sets no-more. An empty
                // result with count 0 fails the non-zero test and still advances mPage.
                if (mRecyclerViewAdapter.getItemCount() >= data.count && mRecyclerViewAdapter.getItemCount() != 0) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Pushes null data through the same replace-or-append path; mPage is unchanged, so
                // the next load-more asks for the same page again.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either success or error so the pull indicator always stops.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates the adapter and its click listener only once; clearOld picks setDatas (replace) over
     * addDatas (append).
     */
    public void setDataToRecyclerView(List<CourseRankReply.DataBean> data, boolean clearOld) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYCourseRankAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseRankReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, CourseRankReply.DataBean data) {
                    DYJYActivitySkipUtil.skipToCourseDetail(mActivity, "课件排行", data.courseId);
                }
            });
        }
        if (clearOld) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }
}
