/*
 * Shows a month calendar of branch plans and, below it, the meetings planned for the selected day.
 * Paging to another month or swiping down calls getMeetingCalendar for currentDate. Selecting a
 * date requests again only when its day of month is among the last loaded dates; otherwise it
 * clears the list without a request. Each response is used twice: the date of every meeting goes
 * into listCalendar and is passed to setDarkDate, and only meetings dated on currentDate are
 * inflated into llGroup. currentDate is shared state, written by date selection and page changes
 * and read by every request; refresh() shows the spinner and sends the request 800 ms later.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingCalendarReply;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

public class NewEBranchOrgActivitiesCalendarActivity extends BaseActivity
        implements OnDateSelectedListener, SwipeRefreshLayout.OnRefreshListener, MaterialCalendarView.PageSelectedListener {
    private MaterialCalendarView  calendarView;
    private LinearLayout          llGroup;
    private RelativeLayout        rlEmpty;
    /**
     * Day the next request asks about and against which meetings are filtered for display.
     */
    private Date                  currentDate;
    private ZSwipeRefreshLayout   swipeLayout;
    /**
     * One Calendar per meeting in the last successful response, in response order and with
     * repeated days kept; null until the first response.
     */
    private ArrayList<Calendar>   listCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_orgcalendar);
        setToolbarTitle("支部计划");
        setToolbarRightBtnText("年度计划");
        // The right button currently only shows a toast.
        getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = "点击了年度计划";
                ToastUtil.toastShort(result);
            }
        });


        initRes();
        initCalendar();
    }


    private void initRes() {
        calendarView = (MaterialCalendarView) getView(R.id.material_calendarView);
        llGroup = (LinearLayout) getView(R.id.ll_group);
        rlEmpty = (RelativeLayout) getView(R.id.rl_empty);
        swipeLayout = (ZSwipeRefreshLayout) getView(R.id.swipe_layout);
    }

    private void initCalendar() {
        // Tiles are one seventh of the screen width, so a week fills one row; on a 1080 px screen
        // they are 154 px wide (integer division) and 77 px tall.
        int width = ScreenUtil.getScreenWidth(mActivity) / 7;
        calendarView.setTileWidth(width);
        calendarView.setTileHeight(width / 2);
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));

        // Weeks start on Sunday; the range starts at month 0 of 2017 (January in
        // java.util.Calendar numbering) and ends at CalendarUtil.getMonthLastDay().
        calendarView.state()
                    .edit()
                    .setFirstDayOfWeek(Calendar.SUNDAY)
                    .setMinimumDate(CalendarDay.from(2017, 0, 1))
                    .setMaximumDate(CalendarUtil.getMonthLastDay())
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();
        currentDate = CalendarUtil.getNow();
        calendarView.setSelectedDate(currentDate);
        // The first load is requested before the listeners are attached; it runs 800 ms later
        // through the delayed post.
        refresh();
        swipeLayout.setIsProceeConflict(true);
        swipeLayout.setOnRefreshListener(this);
        // Routes date taps to onDateSelected.
        calendarView.setOnDateChangedListener(this);

        calendarView.setonPageSelectedListener(this);
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // currentDate is updated before any check, so a later swipe-refresh asks about the newly
        // selected day.
        currentDate = date.getDate();
        // Before any dates are loaded, or when none were returned, a selection changes only
        // currentDate; llGroup keeps whatever it showed before.
        if (listCalendar == null || listCalendar.size() == 0) {

        } else {
            boolean flag = false;
            for (Calendar calendar : listCalendar) {
                // Only the day of month is compared. Example: if a meeting is on the 5th, tapping
                // the 5th reloads the list; tapping the 6th shows the empty view and clears the
                // list without a request.
                if (calendar.get(Calendar.DAY_OF_MONTH) == date.getCalendar().get(Calendar.DAY_OF_MONTH)) {
                    flag = true;
                    refresh();
                    break;
                }
            }
            if (!flag) {
                rlEmpty.setVisibility(View.VISIBLE);
                llGroup.removeAllViews();
            }
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        NewEBranchApiMgr.getMeetingCalendar(currentDate,
                                            new ZResponse<MeetingCalendarReply>(MeetingCalendarReply.class) {
                                                @Override
                                                public void onSuccess(Response response, MeetingCalendarReply entity) {
                                                    if (entity.list.size() == 0) {
                                                        rlEmpty.setVisibility(View.VISIBLE);
                                                    }
                                                    llGroup.removeAllViews();
                                                    // Rebuilt on each response, so the highlighted dates
                                                    // always match the latest request.
                                                    listCalendar = new ArrayList<>();
                                                    for (int x = 0; x < entity.list.size(); x++) {
                                                        View view = View.inflate(mActivity, R.layout.include_item_activities, null);
                                                        TextView tvMonth = (TextView) view.findViewById(R.id.tv_text_01);
                                                        TextView tvDay = (TextView) view.findViewById(R.id.tv_text_03);
                                                        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                                                        TextView tvTimer = (TextView) view.findViewById(R.id.tv_time);
                                                        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
                                                        TextView tvRange = (TextView) view.findViewById(R.id.tv_range);
                                                        TextView tvAbstract = (TextView) view.findViewById(R.id.tv_abstract);
                                                        String strAll = CalendarUtil.getDateTime(entity.list.get(x).planTime, "yyyy-MM-dd");
                                                        List<String> list = Arrays.asList(strAll.split("-"));
                                                        // "yyyy-MM-dd" splits into [yyyy, MM, dd].
                                                        String strMonth = list.get(1);
                                                        // Example: "2018-03-07" shows "03" as the month and
                                                        // "07" as the day.
                                                        String strDay = list.get(2);
                                                        tvMonth.setText(strMonth);
                                                        tvDay.setText(strDay);
                                                        String timer = CalendarUtil.getDateTime(entity.list.get(x).planTime, "yyyy-MM-dd HH:mm");
                                                        tvName.setText(entity.list.get(x).meetingName);
                                                        tvTimer.setText(timer);
                                                        tvAddress.setText(entity.list.get(x).meetingAddress);
                                                        tvRange.setText(entity.list.get(x).personnelList);
                                                        String strAbstract = entity.list.get(x).meetingLog;
                                                        if (strAbstract != null) {
                                                            // The HTML log is turned into plain text, and then
                                                            // every whitespace character is removed; for example
                                                            // "<p>Item one</p>" becomes "Itemone".
                                                            strAbstract = Html.fromHtml(strAbstract).toString();
                                                            strAbstract = strAbstract.replaceAll("\\s*", "");
                                                        }
                                                        tvAbstract.setText(strAbstract);
                                                        // Every meeting is added to listCalendar, but only
                                                        // rows for the selected day are shown.
                                                        if (strAll.equals(CalendarUtil.getDate(currentDate))) {
                                                            llGroup.addView(view);
                                                        }
                                                        Date dateSeleted = CalendarUtil.parse(strAll, "yyyy-MM-dd");
                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(dateSeleted);
                                                        listCalendar.add(calendar);
                                                    }
                                                    // INVISIBLE hides the empty view but keeps its
                                                    // layout space.
                                                    if (llGroup.getChildCount() == 0) {
                                                        rlEmpty.setVisibility(View.VISIBLE);
                                                    } else {
                                                        rlEmpty.setVisibility(View.INVISIBLE);
                                                    }
                                                    calendarView.setDarkDate(listCalendar);
                                                }

                                                @Override
                                                public void onFinished() {
                                                    super.onFinished();
                                                    // Stops the spinner that was started by refresh() or
                                                    // by the swipe gesture.
                                                    swipeLayout.setRefreshing(false);
                                                }
                                            });
    }

    @Override
    public void onRefresh() {
        // A swipe requests right away because the layout is already showing its spinner.
        requestData();
    }

    private void refresh() {
        // Posting delays setRefreshing(true) until after the pending layout pass, so the spinner
        // also appears when this is called from onCreate.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        // Each call posts its own delayed request, so quick repeated calls send several requests.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 800);
    }

    @Override
    public void onPageSelected(MaterialCalendarView widget, final int year, final int month) {
        // If the new page holds the selected date, that date is used; otherwise it is the 1st of
        // the page's month. Example: with March 15 selected, paging to April sets April 1 (with
        // the current time of day kept), and paging back sets March 15.
        Calendar calendar = calendarView.getSelectedDate().getCalendar();
        boolean isSelectMonth = false;
        if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month) {
            isSelectMonth = true;
            currentDate = calendar.getTime();
        }
        if (!isSelectMonth) {//翻到的月份不是选中日期所在月份时，取该月1号
            Calendar c = Calendar.getInstance();
            c.set(year, month, 1);
            currentDate = c.getTime();
        }

        // Reloads for the new month even when currentDate did not change.
        refresh();
    }

}
