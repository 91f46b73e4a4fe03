/*
 * Shows a month calendar of organisation meetings, with the meetings for the chosen day listed
 * below it. currentDate drives everything: initCalendar, date taps and month paging set it and
 * call refresh, which shows the swipe spinner and runs requestData 800 ms later. requestData
 * fetches meetings for currentDate, adds a row for each meeting whose plan date matches
 * currentDate's day, records every meeting date in listCalendar and marks those dates on the
 * calendar. onDateSelected then uses listCalendar to decide whether a tap needs a new request or
 * only the empty view.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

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
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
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

/**
 * 组织活动calendar
 */
public class OrgActivitiesCalendarActivity extends BaseActivity implements OnDateSelectedListener, SwipeRefreshLayout.OnRefreshListener, MaterialCalendarView.PageSelectedListener {
    private LinearLayout         llGroup;
    private MaterialCalendarView calendarView;
    private ZSwipeRefreshLayout  swipeLayout;
    private RelativeLayout       rlEmpty;
    /**
     * The date the next request and the row filter use.
     */
    private Date currentDate;
    /**
     * Meeting dates from the last successful response. It is null until then and is replaced whole
     * on each response.
     */
    private ArrayList<Calendar> listCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orgcalendar);
        setToolbarTitle("组织活动");
        initRes();
        initCalendar();
    }

    private void initRes() {
        calendarView = getView(R.id.material_calendarView);
        llGroup = getView(R.id.ll_group);
        rlEmpty = getView(R.id.rl_empty);
        swipeLayout = getView(R.id.swipe_layout);
    }

    private void initCalendar() {
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        // One tile per weekday across the full screen width, each half as tall as it is wide. For
        // example, a width of 1080 gives 154 by 77, since integer division truncates 1080/7.
        calendarView.setTileWidth(screenWidth / 7);
        calendarView.setTileHeight(screenWidth / 7 / 2);
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        // First day of week 1 is Calendar.SUNDAY. Paging is limited to the fixed start date and
        // the date CalendarUtil.getMonthLastDay returns, shown one month at a time.
        calendarView.state().edit().setFirstDayOfWeek(1)
                .setMinimumDate(CalendarDay.from(2017, Calendar.JANUARY, 1))
                .setMaximumDate(CalendarUtil.getMonthLastDay())
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        currentDate = CalendarUtil.getNow();
        calendarView.setSelectedDate(currentDate);

        // The first load runs for today, and the listeners are attached only after it.
        refresh();

        swipeLayout.setIsProceeConflict(true);
        swipeLayout.setOnRefreshListener(this);
        calendarView.setOnDateChangedListener(this);
        calendarView.setonPageSelectedListener(this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay calendarDay, boolean selected) {
        currentDate = calendarDay.getDate();
        // Until a response has arrived there is nothing to compare against, so a tap only updates
        // currentDate.
        if (listCalendar == null || listCalendar.size() == 0) {
            return;
        }
        boolean contain = false;
        for (Calendar calendar : listCalendar) {
            // Only the day of the month is compared, not the month or year. For example, with
            // meetings on the 5th and the 20th, tapping the 20th refreshes, while tapping the 12th
            // shows the empty view and clears the rows without a request.
            int selectDay = calendarDay.getCalendar().get(Calendar.DAY_OF_MONTH);
            int dayData = calendar.get(Calendar.DAY_OF_MONTH);
            if (dayData == selectDay) {
                contain = true;
                refresh();
                break;
            }
        }
        if (!contain) {
            rlEmpty.setVisibility(View.VISIBLE);
            llGroup.removeAllViews();
        }
    }

    /**
     * 请求会议日历列表
     */
    private void requestData() {
        EBranchApiMgr.getMeetingCalendar(currentDate, new ZResponse<MeetingCalendarReply>(MeetingCalendarReply.class) {
            @Override
            public void onSuccess(Response response, MeetingCalendarReply reply) {
                // An empty list shows the empty view at once; visibility is set again after the
                // loop.
                if (reply.list.size() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                }
                llGroup.removeAllViews();
                listCalendar = new ArrayList<>();
                for (int i = 0; i < reply.list.size(); i++) {
                    View inflate = View.inflate(mActivity, R.layout.include_item_activities, null);
                    TextView tvText01 = (TextView) inflate.findViewById(R.id.tv_text_01);
                    TextView tvText03 = (TextView) inflate.findViewById(R.id.tv_text_03);
                    TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
                    TextView tvTime = (TextView) inflate.findViewById(R.id.tv_time);
                    TextView tvAddress = (TextView) inflate.findViewById(R.id.tv_address);
                    TextView tvRange = (TextView) inflate.findViewById(R.id.tv_range);
                    TextView tvAbstract = (TextView) inflate.findViewById(R.id.tv_abstract);

                    // The date is formatted as yyyy-MM-dd and split on "-", so index 1 is the
                    // month and index 2 the day. The same string is used for the row filter and
                    // listCalendar.
                    String date = CalendarUtil.getDateTime(reply.list.get(i).planTime, "yyyy-MM-dd");
                    List<String> words = Arrays.asList(date.split("-"));
                    tvText01.setText(words.get(1));
                    tvText03.setText(words.get(2));
                    String time = CalendarUtil.getDateTime(reply.list.get(i).planTime, "yyyy-MM-dd HH:mm");
                    tvName.setText(reply.list.get(i).meetingName);
                    tvTime.setText(time);
                    tvAddress.setText(reply.list.get(i).meetingAddress);
                    tvRange.setText(reply.list.get(i).personnelList);
                    // The HTML log is rendered to plain text, then all whitespace is removed,
                    // including the spaces between words.
                    tvAbstract.setText(reply.list.get(i).meetingLog == null ? null : Html.fromHtml(reply.list.get(i).meetingLog).toString().replaceAll("\\s*", ""));
                    // currentDate is either the selected day or the first day of the paged month.
                    String currentDay = CalendarUtil.getDate(currentDate);
                    // A row is inflated for every meeting, but only those on currentDate's day are
                    // added; every meeting still goes into listCalendar.
                    if (date.equals(currentDay)) {
                        llGroup.addView(inflate);
                    }
                    Date strToDate = CalendarUtil.parse(date, "yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(strToDate);
                    listCalendar.add(calendar);
                }

                // Whether the empty view shows is decided by how many rows were actually added.
                if (llGroup.getChildCount() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.INVISIBLE);
                }

                // The calendar marks every meeting date in this response.
                calendarView.setDarkDate(listCalendar);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after the request ends, so the spinner turned on by refresh or a swipe
                // stops either way.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // The spinner is turned on by a post to the view's queue, and the request follows 800 ms
        // later. A swipe calls requestData directly, without this delay.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 800);
    }

    @Override
    public void onPageSelected(MaterialCalendarView widget, int year, int month) {
        // If the paged month holds the selected date, currentDate returns to that date. Otherwise
        // it becomes day 1 of the paged month, with month zero-based as in Calendar.MONTH; set
        // leaves the time-of-day fields at their current values.
        Calendar instance = calendarView.getSelectedDate().getCalendar();
        boolean sameMonth = false;
        if (instance.get(Calendar.YEAR) == year && instance.get(Calendar.MONTH) == month) {
            sameMonth = true;
            currentDate = instance.getTime();
        }
        if (!sameMonth) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, month, 1);
            currentDate = calendar1.getTime();
        }
        refresh();
    }
}
