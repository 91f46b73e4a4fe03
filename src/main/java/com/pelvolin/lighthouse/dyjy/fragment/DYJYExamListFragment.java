/*
 * Shows a paged, pull-to-refresh exam list and opens the detail screen only for exams whose date
 * window includes the current time. userFlag from the arguments picks the mode. With "0" the
 * toolbar is hidden and the first load starts in createView; otherwise the toolbar is resized
 * below the status bar and the first load waits for lazyLoad. Requests go through
 * requestCourseResources, whose replies feed setDataToRecyclerView and advance mPage, while onStop
 * ends any pull state and onDestroy cancels the tagged request. Coming back from the detail screen
 * can trigger a fresh refresh.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.dyjy.activity.DYJYExamDetailActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYExamListAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class DYJYExamListFragment extends BaseFragment implements View.OnClickListener {
    private String userFlag;//0 代表将当前列表放入T页面的fragment中使用
    private TextView toolbarBtnLeft;
    private ZRecyclerView zRecyclerView;
    private DYJYExamListAdapter mRecyclerViewAdapter;
    /**
     * Holds the tag of the latest request so onDestroy can cancel it through ZHttp.
     */
    private String[] requestTag = new String[1];
    /**
     * Page to request next. It returns to 1 on refresh and advances after each reply that does not
     * end the list.
     */
    private int mPage = 1;

    /**
     * 返回当前Fragment实例对象
     */
    public static DYJYExamListFragment newInstance(String userFlag) {
        Bundle bundle = new Bundle();
        bundle.putString("userFlag", userFlag);
        DYJYExamListFragment fragment = new DYJYExamListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        userFlag = getArguments().getString("userFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more still in progress when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the request tagged in requestTag before the fragment is torn down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }


    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        resizeHeaderLayout();
        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);

        toolbarBtnLeft.setOnClickListener(this);

        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(mActivity, R.layout.view_pullrecycler_empty);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1 and re-enables load-more. Type 0 makes the
                // reply replace the rows.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the mPage left by the last successful reply, and type 1
                // appends.
                requestCourseResources(1);
            }
        });
        // In embedded mode the first load starts here. lazyLoad skips it for "0", so each mode
        // loads once, from one place.
        if ("0".equals(userFlag)) {
            zRecyclerView.refreshWithPull();
        }
        super.createView(savedInstanceState);
    }

    /**
     * 若是作为二级页面使用，设置标题栏的高度
     */
    private void resizeHeaderLayout() {
        RelativeLayout rlToolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        // When embedded, the toolbar is hidden. Otherwise the status bar height is added to its
        // top padding and its height, so its content stays the same size below the status bar.
        if ("0".equals(userFlag)) {
            rlToolbar.setVisibility(View.GONE);
        } else {
            int height = ScreenUtil.getStatusBarHeight(mActivity);
            rlToolbar.setPadding(0, height, 0, 0);
            rlToolbar.getLayoutParams().height += height;
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The standalone mode's first load runs here, once the fragment is lazily loaded.
        if (!"0".equals(userFlag)) {
            zRecyclerView.refreshWithPull();
        }
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_exam;
    }

    /**
     * 请求考试列表
     */
    public void requestCourseResources(final int refreshType) {
        // userFlag is sent with the page number exactly as it arrived in the arguments.
        requestTag[0] = DYJYApiMgr.getExamList(mPage, userFlag,
                new ZResponse<ExamListReply>(ExamListReply.class) {
                    @Override
                    public void onSuccess(Response response, ExamListReply reply) {
                        setDataToRecyclerView(reply.data, refreshType == 0);
                        // The non-zero check means an empty list is never marked as ended. With a
                        // count of 0 and no rows, mPage is bumped to 2 instead.
                        if (mRecyclerViewAdapter.getItemCount() >= reply.count && mRecyclerViewAdapter.getItemCount() != 0) {
                            zRecyclerView.setNoMore(true);
                        } else {
                            mPage++;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        // 204 表示无数据，不提示错误
                        if (errorCode != 204) {
                            super.onError(errorCode, errorInfo);
                        }
                        // A failure still hands null to the adapter, replacing the rows on a
                        // refresh. Code 204 only skips the base error handling.
                        setDataToRecyclerView(null, refreshType == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh or load-more state after the request finishes.
                        zRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 设置数据到列表
     *
     * @param newDatas 数据对象
     * @param isClear  是否为刷新请求，即是否需要清空列表中的已有数据
     */
    public void setDataToRecyclerView(List<ExamListReply.DataBean> newDatas, boolean isClear) {
        // The adapter and its click listener are created only once, on the first reply, so
        // onSuccess can safely read the item count.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYExamListAdapter(this);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ExamListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, ExamListReply.DataBean data) {
                    clickExam(data);
                }
            });
        }
        if (isClear) {
            mRecyclerViewAdapter.setDatas(newDatas);
        } else {
            mRecyclerViewAdapter.addDatas(newDatas);
        }

    }

    /**
     * 点击考试逻辑处理
     *
     * @param data 考试信息对象
     */
    private void clickExam(ExamListReply.DataBean data) {
        int stateFlag;
        long nowTime = System.currentTimeMillis();
        // The time parts passed to CalendarUtil open the window at 0:00:00 on the start date and
        // close it at 23:59:59 on the end date.
        long startTime = CalendarUtil.getCalendarWithTime(data.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = CalendarUtil.getCalendarWithTime(data.endTime, 23, 59, 59).getTimeInMillis();
        // examFlag "2" overrides the dates and gives state 2. Otherwise, a time inside [start,
        // end) gives 1, a time at or after the end gives 3, and a time before the start gives 0.
        // For an exam running from day A to day B, noon on day B gives 1, while the closing second
        // itself already gives 3.
        if ("2".equals(data.examFlag)) {
            stateFlag = 2;
        } else if (nowTime >= startTime && nowTime < endTime) {
            stateFlag = 1;
        } else if (nowTime >= endTime) {
            stateFlag = 3;
        } else {
            stateFlag = 0;
        }
        // Only state 1 opens the detail screen; taps on exams in any other state do nothing.
        if (stateFlag == 1)//进行中
            startExamListDetail(data, stateFlag);
    }

    /**
     * 进入考试列表详情
     */
    public void startExamListDetail(final ExamListReply.DataBean data, int stateFlag) {
        final Intent intent = new Intent(mActivity, DYJYExamDetailActivity.class);
        // The detail screen receives unifiedId under the key "id", the computed state, and
        // versionUnifiedUserRel.
        intent.putExtra("id", data.unifiedId);
        intent.putExtra("stateFlag", stateFlag);
        intent.putExtra("versionUnifiedUserRel", data.versionUnifiedUserRel);
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data1) {
                // The list is refreshed when the detail screen returns RESULT_OK, or whenever the
                // tapped exam had examFlag "0", whatever the result. That second case is decided
                // by the tapped row's data, not by the returned intent.
                if (resultCode == Activity.RESULT_OK || "0".equals(data.examFlag)) {
                    zRecyclerView.refreshWithPull();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_btn_left) {
            // The back button finishes the whole host activity rather than just popping this
            // fragment.
            mActivity.finish();
        }
    }
}
