/*
 * Shows one year's personal study archive: total hours, courses in progress and done, and a
 * circular progress chart. refresh() shows the spinner and requests the summary for the year held
 * in mYear. It runs on lazy load, after either resource list returns RESULT_OK, and after a year
 * is picked; a swipe gesture requests directly. The success handler fills the views and wires the
 * year label to open the popup, and onFinished stops the spinner. The tag from the previous
 * request is passed to ZHttp.cancelRequest before each new request and again on destroy.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.widget.CircleChart;
import com.pelvolin.lighthouse.dyjy.activity.DYJYArchivesResourcesActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMyExamListActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYDataAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.entity.DYJYData;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesMainReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;

import okhttp3.Response;

public class DYJYPersonalArchivesMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DYJYDataAdapter.callBack {
    /**
     * A single slot holding the tag of the latest summary request; each request overwrites it, and
     * it is the value handed to ZHttp.cancelRequest.
     */
    private String[] requestTag = new String[1];
    private FrameLayout flBg;
    private PopupWindow popWindow;
    private RecyclerView mRecyclerView;
    private ZSwipeRefreshLayout swipeLayout;

    private TextView tvTime;
    private View horizontalDivider;
    private CircleChart chart;
    private TextView tvTotalLesson;
    private TextView tvDoingLesson;
    private TextView tvDoneLesson;
    private ZKeyValueView zkvBind;
    private DYJYDataAdapter mDataAdapter;

    /**
     * Year whose summary is requested and shown; createView sets it to the current year, and only
     * onItemClick changes it afterwards.
     */
    private int mYear;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static DYJYPersonalArchivesMainFragment newInstance() {
        Bundle args = new Bundle();
        DYJYPersonalArchivesMainFragment fragment = new DYJYPersonalArchivesMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        flBg = getView(R.id.fl_bg);
        swipeLayout = getView(R.id.zswipe_view);
        tvTime = getView(R.id.tv_time);
        horizontalDivider = getView(R.id.horizontal_divider);
        chart = getView(R.id.chart);
        tvTotalLesson = getView(R.id.tv_total_lesson);
        tvDoingLesson = getView(R.id.tv_doing_lesson);
        tvDoneLesson = getView(R.id.tv_done_lesson);
        zkvBind = getView(R.id.zkv_bind);
        zkvBind.setVisibility(View.GONE);

        mYear = CalendarUtil.getCurrentYear();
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
     * Moves the toolbar content below the status bar by adding top padding equal to the status bar
     * height and growing the toolbar height by the same amount, so the content area keeps its
     * size; for example a 56px toolbar under a 24px status bar becomes 80px tall with 24px top
     * padding. The layout params object is changed in place.
     */
    private void resizeHeaderLayout() {
        RelativeLayout toolbarLayout = getView(R.id.rl_toolbar);
        int sHeight = ScreenUtil.getStatusBarHeight(mActivity);

        toolbarLayout.setPadding(0, sHeight, 0, 0);

        ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
        layoutParams.height = layoutParams.height + sHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        refresh();
    }

    //档案首页
    private void requestPersonalArchivesMain(int year) {
        // The earlier request's tag is cancelled before the new one is sent, so a reply for a
        // previously chosen year is not left running alongside the request for the current one.
        ZHttp.cancelRequest(requestTag);
        requestTag[0] = DYJYApiMgr.getPersonalArchivesMain(year, UserMgr.getUserName(), new ZResponse<PersonalArchivesMainReply>(PersonalArchivesMainReply.class) {
            @Override
            public void onSuccess(Response response, PersonalArchivesMainReply bean) {
                // The label reads mYear rather than the year argument; the two match because every
                // caller passes mYear.
                tvTime.setText("年份：" + mYear);
                tvTotalLesson.setText("" + bean.totalHours);
                tvDoneLesson.setText("" + bean.studiedCourse);
                tvDoingLesson.setText("" + bean.studingCourse);
                //进度
                if (bean.studiedCourse + bean.studingCourse == 0) {
                    chart.setProgressWithAnimation(0);
                } else {
                    chart.setProgressWithAnimation(((float) bean.studiedCourse / (float) (bean.studiedCourse + bean.studingCourse)) * 100);
                }
                // The listener is attached only after a successful reply, so the year popup cannot
                // open until a summary has loaded. Each success replaces the previous listener
                // with an identical one.
                tvTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initPopup();
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the spinner whether it was started by refresh() or by the swipe gesture.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a new popup on every open, with one row per year from 2017 through the current year;
     * in 2020 that is 2017, 2018, 2019 and 2020. If the current year is not after 2017, the list
     * is empty. The dim layer flBg is shown while the popup is open and hidden by the dismiss
     * listener. This fragment is passed as the adapter callback, and its onItemClick handles the
     * chosen row.
     */
    public void initPopup() {
        View popupView = mActivity.getLayoutInflater().inflate(R.layout.pop_archives_time, null);

        popWindow = new PopupWindow(popupView, DisplayUtil.dip2px(mActivity, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        // An empty drawable is set as the background together with setFocusable, because on older
        // Android versions a PopupWindow only closes on an outside touch or the back key when it
        // has a background.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        ArrayList<DYJYData> itemBeanArrayList = new ArrayList<>();
        int currentYear = CalendarUtil.getCurrentYear();
        if (currentYear > 2017) {
            int d_year = currentYear - 2017;
            for (int j = 0; j <= d_year; j++) {
                DYJYData bean = new DYJYData();
                bean.year = j + 2017;
                itemBeanArrayList.add(bean);
            }
        }
        mDataAdapter = new DYJYDataAdapter(itemBeanArrayList, this);
        mRecyclerView.setAdapter(mDataAdapter);
        flBg.setVisibility(View.VISIBLE);
        // The popup drops down directly under the divider, at a fixed width of 100dp.
        popWindow.showAsDropDown(horizontalDivider, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flBg.setVisibility(View.GONE);
            }
        });
    }

    private void refresh() {
        // The spinner call is posted to the view's queue so that it runs after the current layout
        // work, not in the middle of createView or lazyLoad.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        requestPersonalArchivesMain(mYear);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_personal_archives_main;
    }

    @ZClick(R.id.tv_back)
    private void clickTag1(View v) {
        mActivity.finish();
    }

    @ZClick(R.id.ll_tag2)
    private void clickTag2(View v) {
        Intent intent = new Intent(mActivity, DYJYArchivesResourcesActivity.class);
        // Status "0" here and "1" in clickTag3 choose which resource list opens; a RESULT_OK
        // return reloads the summary, because the counts may have changed.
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

    @ZClick(R.id.ll_tag3)
    private void clickTag3(View v) {
        Intent intent = new Intent(mActivity, DYJYArchivesResourcesActivity.class);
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

    @ZClick(R.id.ll_tag4)
    private void clickExam(View v) {
        ActivityUtil.startActivity(mActivity, DYJYMyExamListActivity.class);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows its own spinner, so it skips refresh() and requests
        // directly.
        requestPersonalArchivesMain(mYear);
    }

    @Override
    public void onItemClick(int year) {
        // The year is stored first so that refresh() requests it and the reply labels it
        // correctly, and then the popup is closed.
        this.mYear = year;
        refresh();
        popWindow.dismiss();
    }
}
