/*
 * Shows a paged, pull-to-refresh list of ranked courses in a ZRecyclerView. A refresh resets to
 * page 1 and replaces the list, and a load-more appends the next page. The page number only
 * advances after a successful response that still leaves items on the server. The tag of the
 * latest request is kept so onDestroy can cancel it. Tapping a row opens that course's detail, and
 * the toolbar button opens the filter screen.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXCourseRankAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.gbxx.util.GBXXActivitySkipUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 课件排行
 */

public class GBXXCourseRankActivity extends BaseActivity {
    private ZRecyclerView        zRecyclerView;
    private GBXXCourseRankAdapter mRecyclerViewAdapter;
    /**
     * Page number sent with the next request. A refresh resets it to 1, and it is incremented only
     * after a success that does not reach the server's total.
     */
    private int                    mPage         = 1;
    /**
     * Single slot holding the tag of the most recent request, so onDestroy can cancel it. Each new
     * request overwrites the slot.
     */
    private String[]               requestTag    = new String[1];

    @Override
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
        Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
        intent.putExtra("title", "学习资源库");
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears any pull or load indicator when the screen stops, since a pending request's
        // onFinished may not have run yet.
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
                // A refresh starts over at page 1 and clears the no-more flag so load-more works
                // again. Type 0 makes the result replace the list.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // Type 1 appends the page at the current mPage.
                requestCourseResources(1);
            }
        });

        // Starts the first load as a pull refresh.
        zRecyclerView.refreshWithPull();
    }

    /**
     * 请求数据
     */
    public void requestCourseResources(final int type) {
        requestTag[0] = GBXXApiMgr.getCourseRankList(mPage, new ZResponse<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response call, CourseRankReply response) {
                setDataToRecyclerView(response.data, type == 0);

                // Stops paging once the adapter holds at least the server's count. For example,
                // with count 25 and pages of 10, 10 and 5, the adapter reaches 25 and no-more is
                // set. An empty adapter never sets no-more; it advances the page instead.
                if (mRecyclerViewAdapter.getItemCount() >= response.count && mRecyclerViewAdapter.getItemCount() != 0) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);

                // A failure still goes through the replace or append path with null data, and
                // mPage is not advanced, so the next load-more asks for the same page again.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error to end the indicator.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<CourseRankReply.DataBean> datas, boolean isRefresh) {
        // The adapter is created on the first result, so the click listener is attached only once.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXCourseRankAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseRankReply.DataBean>() {
                @Override
                public void onItemClick(View v, int position, CourseRankReply.DataBean data) {
                    // Opens the course detail by courseId, passing this screen's title as the
                    // source label.
                    GBXXActivitySkipUtil.skipToCourseDetail(mActivity, "课件排行", data.courseId);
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
