/*
 * Shows the user's reading history for one calendar day. It pairs a month-mode calendar with a
 * paged pull-to-refresh list, and both read the shared currentDate string. initCalendar sets
 * currentDate to today before the list is built, so the first refresh, started by refreshWithPull,
 * already has a date to query. Picking a day updates currentDate and the read count, then reloads
 * the list from page 0. Switching month pages reloads only the set of days marked as having reads.
 * Tapping an entry rebuilds a NewsBean from the history record and opens it through one of two
 * skip utilities, chosen by the record's city.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.amodule.main.util.ZaoZhuangNewsSkipUtil;
import com.pelvolin.lighthouse.master.amodule.personal.history.adapter.HistoryListAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.reader.biz.HistoryReaderMgr;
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
import java.util.List;

/**
 * 历史阅读
 */
public class HistoryActivity extends BaseActivity implements OnDateSelectedListener, MaterialCalendarView.PageSelectedListener {
    private MaterialCalendarView calendarView;
    private ZRecyclerView zRecyclerView;
    private TextView tvReadNum;

    private HistoryListAdapter mRecyclerViewAdapter;

    /**
     * Last page fetched from HistoryReaderMgr, shared by both pull callbacks and overwritten on
     * each load.
     */
    private List<NewsHistory> list;

    /**
     * Index of the next page to fetch: refresh loads page 0 and leaves it at 1, and each non-empty
     * load-more adds one.
     */
    private int curPage = 0;

    //选择的日期
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setToolbarTitle("阅读历史");
        initData();
    }


    /**
     * The order matters: initCalendar must run before initRecyclerView, because refreshWithPull at
     * the end of initRecyclerView reads currentDate.
     */
    private void initData() {
        calendarView = (MaterialCalendarView) getView(R.id.material_calendarView);
        tvReadNum = (TextView) getView(R.id.tv_text_middle);

        initCalendar();

        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        zRecyclerView.setPadding(0, 0, 0, 0);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Starts again at page 0 and clears the no-more flag, so a date that used up its
                // pages earlier can page again after a refresh or a date change.
                curPage = 0;
                zRecyclerView.setNoMore(false);
                list = HistoryReaderMgr.getHistoryNewsList(curPage, currentDate);
                setDataToRecyclerView(list, true);
                zRecyclerView.setPullLoadMoreCompleted();
                // Incremented even when page 0 is empty; the next load-more then asks for page 1,
                // gets nothing and sets no-more.
                curPage++;
            }

            @Override
            public void onLoadMore() {
                list = HistoryReaderMgr.getHistoryNewsList(curPage, currentDate);
                // A null or empty page ends paging. Example: with curPage 2 and an empty result,
                // setNoMore(true) runs and curPage stays 2; a non-empty page is appended and
                // curPage becomes 3.
                if (list != null && list.size() != 0) {
                    setDataToRecyclerView(list, false);
                    curPage++;
                } else {
                    zRecyclerView.setNoMore(true);
                }
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });

        zRecyclerView.refreshWithPull();
    }

    /**
     * Creates the adapter and its click handler lazily on the first load; after that, a refresh
     * replaces the rows and a load-more appends them.
     */
    public void setDataToRecyclerView(final List<NewsHistory> list, boolean isRefresh) {
        if (mRecyclerViewAdapter == null) {
            // Passes false for the adapter's label flag.
            mRecyclerViewAdapter = new HistoryListAdapter(false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsHistory>() {
                @Override
                public void onItemClick(View view, int position, NewsHistory item) {
                    Intent intent = new Intent();
                    // Copies the history fields the skip utilities need into a fresh NewsBean; the
                    // image field is read directly as image_url rather than through a getter.
                    NewsBean newsBean = new NewsBean();
                    newsBean.id = item.getId();
                    newsBean.channel_id = item.getChannel_id();
                    newsBean.date_time = item.getTime();
                    newsBean.title = item.getTitle();
                    newsBean.media_type = item.getMedia_type();
                    newsBean.share_url = item.getShare_url();
                    newsBean.img_url = item.image_url;

                    //枣庄的新闻走单独的跳转
                    if ("zaozhuang".equals(item.city)) {
                        ZaoZhuangNewsSkipUtil.skip(mActivity, newsBean);
                    } else {
                        NewsSkipUtil.skip(mActivity, newsBean);
                    }

                }
            });
        }

        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    private void initCalendar() {
        // Seven equal columns across the screen, with each tile half as tall as it is wide; for
        // example, a 1080 px width gives 154 px tiles (integer division) that are 77 px tall.
        int screenWith = ScreenUtil.getScreenWidth(mActivity);
        calendarView.setTileWidth(screenWith / 7);
        calendarView.setTileHeight(screenWith / 7 / 2);

        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays))); //设置星期
        calendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY)  //设置以周日为首日
                .setMinimumDate(CalendarDay.from(2017, 0, 1)) //最小时间设置为2017年1月
                .setMaximumDate(CalendarUtil.getMonthLastDay()) //最大时间设置为当月最后一天
                .setCalendarDisplayMode(CalendarMode.MONTHS) //日历模式为月模式
                .commit();

        Date currentTime = CalendarUtil.getNow();    //当前时间

        // Stored as a formatted date string; this same string is the key for the daily count, the
        // paged list query and the month lookup below.
        currentDate = CalendarUtil.getDate(currentTime);

        calendarView.setSelectedDate(currentTime);    //设置当前选中日期

        //设置阅读条数
        int readCount = HistoryReaderMgr.getHistoryNewsCountPerDay(currentDate);
        tvReadNum.setText(readCount + "条");

        //根据当前选中日期 判断需要显示阅读记录的月份
        Date chooseTime = CalendarUtil.parse(currentDate, "yyyy-MM-dd");
        Calendar chooseCalendar = Calendar.getInstance();
        chooseCalendar.setTime(chooseTime);

        ArrayList<Calendar> monthRecord = HistoryReaderMgr.getMonthPerDateReadCount(chooseCalendar.get(Calendar.YEAR), chooseCalendar.get(Calendar.MONTH));
        // Marks the days of the shown month that the history manager returns, so days with reads
        // stand out.
        calendarView.setDarkDate(monthRecord);

        // Registered after the initial selection, read count and marked days are set up.
        calendarView.setOnDateChangedListener(this);
        calendarView.setonPageSelectedListener(this);
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // currentDate must be updated before refresh(), because the refresh callback reads it to
        // query the new day.
        currentDate = CalendarUtil.getDate(date.getDate());

        zRecyclerView.refresh();

        int readCount = HistoryReaderMgr.getHistoryNewsCountPerDay(currentDate);
        tvReadNum.setText(readCount + "条");
    }

    @Override
    public void onPageSelected(MaterialCalendarView widget, int year, int month) {
        // Only the marked days change with the month page; the selected date, list and count keep
        // showing the last day chosen.
        ArrayList<Calendar> monthCal = HistoryReaderMgr.getMonthPerDateReadCount(year, month);
        widget.setDarkDate(monthCal);
    }
}
