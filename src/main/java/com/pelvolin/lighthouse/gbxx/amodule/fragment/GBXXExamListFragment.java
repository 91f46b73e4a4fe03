/*
 * Shows a paged exam list with pull-to-refresh and load-more, and opens an exam's detail screen
 * only when the current time lies inside that exam's window. The userFlag argument, read in
 * onCreate, goes with every getExamList request and also picks the setup. With "0" the toolbar
 * header is hidden and the first refresh starts in createView; otherwise the header is padded
 * below the status bar and the first refresh waits for lazyLoad. Replies flow through
 * setDataToRecyclerView into the adapter, and mPage advances until the row count reaches the
 * server's total. Returning from the detail screen can trigger a new refresh.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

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
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXExamDetailActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXExamListAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * @description 考试列表
 */

public class GBXXExamListFragment extends BaseFragment implements View.OnClickListener{
    private ZRecyclerView  zRecyclerView;
    private GBXXExamListAdapter mRecyclerViewAdapter;
    /**
     * Copied from the bundle in onCreate; here it is only compared against "0" and passed to the
     * request.
     */
    private String                   userFlag;
    /**
     * Holds the tag of the latest request so onDestroy can cancel it; each request overwrites the
     * single slot.
     */
    private String[]       requestTag = new String[1];
    private int            mPage      = 1;
    private TextView                     toolbarBtnLeft;

    public static GBXXExamListFragment newInstance(String userFlag) {
        Bundle bundle = new Bundle();
        bundle.putString("userFlag", userFlag);
        GBXXExamListFragment fragment = new GBXXExamListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userFlag = getArguments().getString("userFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any pending refresh or load-more indicator when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the request whose tag is stored in requestTag, which holds only the most recent
        // one, before the base teardown.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override protected void createView(@Nullable final Bundle savedInstanceState) {
        resizeHeaderLayout();

        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        zRecyclerView = (ZRecyclerView)getView(R.id.pullLoadMoreRecyclerView);

        toolbarBtnLeft.setOnClickListener(this);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(mActivity,R.layout.view_pullrecycler_empty);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before the request so a refresh always loads page 1 and clears a
                // previous no-more state.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });

        // With userFlag "0" the list refreshes right here; every other value leaves the first
        // refresh to lazyLoad, so only one of the two paths starts the initial load.
        if ("0".equals(userFlag)) {
            zRecyclerView.refreshWithPull();
        }

        super.createView(savedInstanceState);
    }

    private void resizeHeaderLayout() {
        RelativeLayout rlHeader    = (RelativeLayout) getView(R.id.rl_toolbar);
        // Hidden for "0". Otherwise the header gets status-bar top padding and grows by the same
        // height, keeping its content area unchanged.
        if ("0".equals(userFlag)) {
            rlHeader.setVisibility(View.GONE);
        } else {
            int            statusBar   = ScreenUtil.getStatusBarHeight(mActivity);
            rlHeader.setPadding(0, statusBar, 0, 0);
            rlHeader.getLayoutParams().height += statusBar;
        }
    }

    @Override
    protected void lazyLoad(@Nullable final Bundle savedInstanceState) {
        if (!"0".equals(userFlag)) {
            zRecyclerView.refreshWithPull();
        }
    }

    /**
     * @param type 0 刷新，1 加载更多
     */
    public void requestCourseResources(final int type) {
        // mPage and userFlag are the request inputs; type only decides, in the callbacks, whether
        // the reply replaces or appends rows.
        requestTag[0] = GBXXApiMgr.getExamList(mPage, userFlag, new ZResponse<ExamListReply>(ExamListReply.class) {
            @Override
            public void onSuccess(final Response response, final ExamListReply rultDataBean) {
                setDataToRecyclerView(rultDataBean.data, type == 0);
                // Paging stops only when the rows reach count and at least one row exists.
                // Example: count 12 with 10 rows after page 1 moves mPage to 2, and 12 rows after
                // page 2 stop paging. An empty reply with count 0 leaves the list empty and moves
                // mPage to 2.
                if (mRecyclerViewAdapter.getItemCount() >= rultDataBean.count && mRecyclerViewAdapter.getItemCount() != 0) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                // Code 204, HTTP's No Content, bypasses the default error handling. mPage is not
                // changed, so the next load-more repeats the same page.
                if (code != 204) {
                    super.onError(code, msg);
                }
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator after success and failure alike.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    public void setDataToRecyclerView(final List<ExamListReply.DataBean> list, final boolean isRefresh) {
        // The adapter and its click listener are created together on the first reply, so the
        // listener is registered only once.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXExamListAdapter(this);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ExamListReply.DataBean>() {
                @Override
                public void onItemClick(final View view, final int viewType, final ExamListReply.DataBean resourceCoursesBean) {
                    clickExam(resourceCoursesBean);
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    private void clickExam(ExamListReply.DataBean data) {
        long nowTime = System.currentTimeMillis();
        // The window bounds are built from the item's startTime and endTime strings with 0, 0, 0
        // and 23, 59, 59. The start counts as inside the window, while a now equal to the end
        // bound already counts as ended.
        long startTime = CalendarUtil.getCalendarWithTime(data.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = CalendarUtil.getCalendarWithTime(data.endTime, 23, 59, 59).getTimeInMillis();
        String examFlag = data.examFlag;
        // 只有处于考试时间内且 examFlag 不为 "2" 时才进入详情
        int pattern;
        // examFlag "2" yields pattern 2 whatever the time. Otherwise the time decides: 1 inside
        // the window, 3 at or after its end, and a return before the start. Only pattern 1 reaches
        // startExamListDetail, so a click passes stateFlag 1.
        if ("2".equals(examFlag)) {
            pattern = 2;
        } else {
            if (nowTime >= startTime && nowTime < endTime) {
                pattern = 1;
            } else if (nowTime >= endTime) {
                pattern = 3;
            } else {
                return;
            }
        }
        if (pattern == 1) {
            startExamListDetail(data, pattern);
        }
    }

    public void startExamListDetail(final ExamListReply.DataBean data, final int pattern) {
        // Passes the item's unifiedId and the given pattern as stateFlag, then watches the detail
        // screen's result.
        Intent intent = new Intent(mActivity, GBXXExamDetailActivity.class);
        intent.putExtra("id", data.unifiedId);
        intent.putExtra("stateFlag", pattern);
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(final int resultCode, final Intent resultIntent) {
                // -1 is Activity.RESULT_OK. A return also refreshes the list whenever the item's
                // examFlag was "0", whatever the result code.
                if (resultCode == -1 || "0".equals(data.examFlag)) {
                    zRecyclerView.refreshWithPull();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_btn_left) {
            // The back button finishes the hosting activity directly instead of going through
            // onBackPressed.
            mActivity.finish();
        }
    }

    @Override protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_exam;
    }
}
