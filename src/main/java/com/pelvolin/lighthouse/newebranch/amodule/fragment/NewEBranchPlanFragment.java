/*
 * Shows a month calendar above a list of plan items for one day, both loaded from the server for
 * the user's organisation. The field currentDate is the shared state between the two requests.
 * Turning a calendar page sets it to the first of that month, and calendarMonthRefresh then marks
 * every day the server returns. Tapping a day sets it to that day, and calendarDayRefresh then
 * reloads the list. At start-up, currentDate is set to today in initCalendarView before the first
 * month request and the first pull refresh read it.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPlanYearDetails;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchPlanAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchPlanCalendarApply;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchPlanListApply;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * @Title: 年度计划
 */

public class NewEBranchPlanFragment extends BaseFragment implements MaterialCalendarView
        .PageSelectedListener, OnDateSelectedListener {
    private MaterialCalendarView  calendarView;
    private TextView              toolbarBtnRight;
    private TextView              toolbarBtnLeft;
    private ZRecyclerView         recyclerview;
    /**
     * Date pattern for the month sent in the month request. For example, a date in March 2018 is
     * formatted as "2018-03".
     */
    private String                DATE_MONTH   = "yyyy-MM";
    private NewEBranchPlanAdapter adapter;
    /**
     * The day or month whose data is requested next. It is null until initCalendarView runs, so it
     * must be set before either request method is called.
     */
    private Date                  currentDate;
    /**
     * The calendar days built from the last month response. The field is rebuilt on each success
     * rather than appended to.
     */
    private ArrayList<Calendar>   listCalendar;
    /**
     * Page counter. It is reset on refresh and increased on load more; the day request does not
     * send it.
     */
    private int                   mPage        = 1;

    /**
     * Builds the fragment with an empty argument bundle; no arguments are read back.
     */
    public static NewEBranchPlanFragment newInstance() {
        Bundle args = new Bundle();
        NewEBranchPlanFragment fragment = new NewEBranchPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Must run before the views are used: it enlarges the toolbar for the status bar, and
        // initView then fills the view fields that the listeners below depend on.
        resizeHeaderLayout();
        initView();
        toolbarBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        toolbarBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(mActivity, NewEBranchPlanYearDetails.class);
            }
        });

        // Sets currentDate to today, so it has to come before the month request and the pull
        // refresh that both format currentDate.
        initCalendarView();
        calendarMonthRefresh();
        // Starts a pull refresh, whose listener requests the day list for currentDate in replace
        // mode.
        recyclerview.refreshWithPull();
        super.createView(savedInstanceState);
    }


    private void initView() {
        calendarView = (MaterialCalendarView) getView(R.id.material_calendarView);
        recyclerview = (ZRecyclerView) getView(R.id.recyclerview);
        toolbarBtnRight = (TextView) getView(R.id.toolbar_btn_right);
        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        initZRecyclerView();
    }

    private void initZRecyclerView() {
        // Load more is switched off, so in practice only the refresh path reaches
        // calendarDayRefresh. The empty view is shown when the adapter has no rows.
        recyclerview.setIsProceeConflict(true);
        recyclerview.setIsLoadMoreEnabled(false);
        recyclerview.setIsShowNoMore(true);
        recyclerview.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout
                .view_pullrecycler_empty, null));
        // Chooses the screen from the item's type. "1" opens the organisation detail screen and
        // "2" opens the service detail screen, both passing meetingId. "3" opens the container
        // with the online exam list. Any other value does nothing.
        recyclerview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewEBranchPlanListApply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, NewEBranchPlanListApply.DataBean data) {
                Intent intent = new Intent();
                if (data.type.equals("1")) {
                    intent.setClass(mActivity, NewEBranchOrgDetailActivity.class);
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "组织生活详情");
                    startActivity(intent);
                } else if (data.type.equals("2")) {
                    intent.setClass(mActivity, NewEBranchServiceDetailActivity.class);
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "服务活动详情");
                    startActivity(intent);
                } else if (data.type.equals("3")) {
                    NewEBranchContainerActivity.openSelf(mActivity, NewEBranchOnlineExamListFragment.class, true, "学习测试");
                }

            }
        });
        recyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Marks the list as having no further pages before each refresh, in line with load
                // more being disabled. The argument 0 asks calendarDayRefresh to replace the rows.
                mPage = 1;
                recyclerview.setNoMore(true);
                calendarDayRefresh(0);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                calendarDayRefresh(1);
            }
        });
    }

    private void initCalendarView() {
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        // Fits seven day columns across the screen, with tiles half as tall as they are wide. For
        // example, a 1080-pixel width gives integer tiles of 154 by 77.
        calendarView.setTileWidth(screenWidth / 7);
        calendarView.setTileHeight(screenWidth / 7 / 2);
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R
                .array.custom_weekdays)));
        // Weeks start on Sunday, earlier dates are blocked from the start of 2017, and the
        // calendar shows whole months. The change only takes effect through commit().
        calendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).setMinimumDate(CalendarDay
                .from(2017, 0, 1)).setCalendarDisplayMode
                (CalendarMode.MONTHS).commit();
        currentDate = CalendarUtil.getNow();
        calendarView.setSelectedDate(currentDate);
        calendarView.setOnDateChangedListener(this);
        calendarView.setonPageSelectedListener(this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date,
                               boolean selected) {
        // Each tap replaces the list with the chosen day's items. The month markers are left as
        // they are, because the page has not changed.
        currentDate = date.getDate();
        calendarDayRefresh(0);
    }

    @Override
    public void onPageSelected(MaterialCalendarView widget, int year, int month) {
        // Sets currentDate to day 1 of the shown page, keeping the current time of day. Only the
        // year and month matter, because the month request formats them with DATE_MONTH. The month
        // value is passed to Calendar.set exactly as the widget gives it.
        Calendar curr = Calendar.getInstance();
        curr.set(year, month, 1);
        currentDate = curr.getTime();
        calendarMonthRefresh();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.activity_new_ezhibu;
    }

    /**
     * Creates the adapter and attaches it on the first call only. It then either replaces the rows
     * (reset) or appends them. It is synchronized so that overlapping response callbacks do not
     * both create an adapter.
     */
    public synchronized void setDataToRecyclerView(boolean reset, List<NewEBranchPlanListApply
            .DataBean> data) {
        if (adapter == null) {
            adapter = new NewEBranchPlanAdapter();
            recyclerview.setAdapter(adapter);
        }
        if (reset) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }

    }

    /**
     * Posts the organisation id and currentDate's day string. A 0 flag means the result replaces
     * the list; any other value appends to it.
     */
    private void calendarDayRefresh(final int isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("branchId", UserMgr.getOrgId());
        params.put("dateStr", CalendarUtil.getDate(currentDate));
        HttpHeaderUtil.postJson("http://ebranch.example/native/app/annualplan/dList", params, new ZResponse<NewEBranchPlanListApply>
                (NewEBranchPlanListApply.class) {
            @Override
            public void onSuccess(Response response, NewEBranchPlanListApply apply) {
                setDataToRecyclerView(0 == isLoadMore, apply.data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // On failure, null is passed in the same replace or append mode, so a refresh
                // leaves the list in whatever state the adapter gives for null.
                setDataToRecyclerView(0 == isLoadMore, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either success or error, so the pull or load indicator always stops.
                recyclerview.setPullLoadMoreCompleted();
            }
        });
    }

    private void calendarMonthRefresh() {
        Map<String, String> params = new HashMap<>();
        params.put("branchId", UserMgr.getOrgId());
        // Sends only the year and month, so the server returns every marked day of that month.
        params.put("dateStr", CalendarUtil.getDateTime(currentDate, DATE_MONTH));
        HttpHeaderUtil.postJson("http://ebranch.example/native/app/annualplan/mList", params, new
                ZResponse<NewEBranchPlanCalendarApply>
                        (NewEBranchPlanCalendarApply.class) {
                    @Override
                    public void onSuccess(Response response, NewEBranchPlanCalendarApply apply) {
                        // Each returned entry is parsed as "yyyy-MM-dd" into a Calendar, and the
                        // whole list is handed to the calendar, which shows those days as dark. On
                        // error, nothing is marked or cleared.
                        listCalendar = new ArrayList<>();
                        for (int i=0;i<apply.data.size();i++){
                            Date date = CalendarUtil.parse(apply.data.get(i), "yyyy-MM-dd");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            listCalendar.add(calendar);
                        }
                       calendarView.setDarkDate(listCalendar);
                    }
                });
    }


    /**
     * Extends the toolbar under the status bar. The top padding pushes its content down by the
     * status bar height, and the height grows by the same amount, so the visible toolbar keeps its
     * size. For example, a 60-pixel status bar adds 60 to both the padding and the height.
     */
    private void resizeHeaderLayout() {
        RelativeLayout rl_head = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rl_head.setPadding(0, statusBarHeight, 0, 0);
        rl_head.getLayoutParams().height += statusBarHeight;
    }
}
