/*
 * Shows the user's learning summary for the current year: total hours, counts of finished and
 * in-progress courses, and a ring chart of the finished share. Data first loads in lazyLoad
 * through refresh. It loads again on pull-to-refresh and when a course list opened from this
 * screen returns RESULT_OK. Every load goes through requestPersonalArchivesMain, whose onFinished
 * stops the spinner. An old-account binding row is shown only when the saved "gbxx_bindflag" is
 * "0" or "2". A successful bind hides the row and stores "1".
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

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
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.widget.CircleChart;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXArchivesResourcesActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXBindOldUserActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMyExamListActivity;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesMainReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import okhttp3.Response;

/**
 * 个人中心 fragment
 */
public class GBXXPersonalArchivesMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private TextView        tvTime, tvTotalLesson, tvDoingLesson, tvDoneLesson;
    private CircleChart     chart;
    private ZKeyValueView   zkvBind;
    private ZSwipeRefreshLayout swipeLayout;
    /**
     * Holds the single request tag; each load overwrites it and onDestroy cancels it.
     */
    private String[] requestTag = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static GBXXPersonalArchivesMainFragment newInstance() {
        Bundle         args     = new Bundle();
        GBXXPersonalArchivesMainFragment fragment = new GBXXPersonalArchivesMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_personal_archives_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        swipeLayout = getView(R.id.zswipe_view);
        tvTime = getView(R.id.tv_time);

        chart = getView(R.id.chart);
        tvTotalLesson = getView(R.id.tv_total_lesson);
        tvDoingLesson = getView(R.id.tv_doing_lesson);
        tvDoneLesson = getView(R.id.tv_done_lesson);

        zkvBind = getView(R.id.zkv_bind);
        String bindflag = SPUtil.getString("gbxx_bindflag", null);
        // A missing flag (null) or any value other than "0" and "2" hides the binding row.
        zkvBind.setVisibility("0".equals(bindflag) || "2".equals(bindflag) ? View.VISIBLE : View.GONE);

        zkvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GBXXBindOldUserActivity.class);
                startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Both RESULT_OK and a true "issuccess" extra are needed. Storing "1"
                            // keeps the row hidden the next time this view is created, because the
                            // check above excludes "1".
                            if (data.getBooleanExtra("issuccess", false)) {
                                SPUtil.putString("gbxx_bindflag", "1");
                                zkvBind.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
        resizeHeaderLayout();
        swipeLayout.setOnRefreshListener(this);
        super.createView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    /**
     * 根据机型 调整布局大小
     */
    private void resizeHeaderLayout() {
        // The status-bar height is added as top padding and to the header's height, keeping the
        // toolbar content below the status bar at its own size.
        RelativeLayout headerLayout = getView(R.id.rl_toolbar);
        int            statusHeigh  = ScreenUtil.getStatusBarHeight(mActivity);
        headerLayout.setPadding(0, statusHeigh, 0, 0);
        headerLayout.getLayoutParams().height += statusHeigh;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // The first load happens here rather than in createView, so no request is sent until
        // lazyLoad runs.
        refresh();
    }

    /**
     * 请求个人中心数据
     */
    private void requestPersonalArchivesMain() {
        requestTag[0] = GBXXApiMgr.getPersonalArchivesMain(UserMgr.getUserName(), new ZResponse<PersonalArchivesMainReply>(
                PersonalArchivesMainReply.class) {
            @Override
            public void onSuccess(Response response, PersonalArchivesMainReply obj) {
                // The year label comes from the device's current year, not from the reply.
                tvTime.setText("年份：" + CalendarUtil.getCurrentYear());
                tvTotalLesson.setText("" + obj.totalHours);
                tvDoneLesson.setText("" + obj.studiedCourse);
                tvDoingLesson.setText("" + obj.studingCourse);
                // With no finished or in-progress courses the chart is set to 0 instead of
                // dividing by zero.
                if (obj.studiedCourse + obj.studingCourse == 0) {
                    chart.setProgressWithAnimation(0);
                } else {
                    // The float cast makes the division floating-point. With 3 finished and 1 in
                    // progress, this gives 3 / 4 * 100 = 75.
                    chart.setProgressWithAnimation((float) (obj.studiedCourse) / (obj.studiedCourse + obj.studingCourse) * 100);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void refresh() {
        // Only the spinner is posted to the view's queue; the request itself is sent at once.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        requestPersonalArchivesMain();
    }

    @ZClick(R.id.toolbar_back)
    private void clickTag1(View view) {
        mActivity.finish();
    }

    @ZClick(R.id.tag_my_learn)
    private void clickTag2(View view) {
        Intent intent = new Intent(mActivity, GBXXArchivesResourcesActivity.class);
        // "0" opens the in-progress list and "1" the finished list. A RESULT_OK return reloads the
        // summary, since the counts may have changed.
        intent.putExtra("studyStatus", "0");
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refresh();
                }
            }
        });
    }

    @ZClick(R.id.tag_my_have_done)
    private void clickTag3(View view) {
        Intent intent = new Intent(mActivity, GBXXArchivesResourcesActivity.class);
        intent.putExtra("studyStatus", "1");
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refresh();
                }
            }
        });
    }

    @ZClick(R.id.tag_my_exam)
    private void clickExam(View view) {
        // The exam list is opened without a result callback, so returning from it does not reload
        // the summary.
        ActivityUtil.startActivity(mActivity, GBXXMyExamListActivity.class);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh skips refresh() and calls the request directly.
        requestPersonalArchivesMain();
    }
}
