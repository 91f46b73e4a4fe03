/*
 * Covers reading history from two sides. Through the UI, opening a news item from the main list
 * adds it to today's history, and the calendar switches the list by day, with the day's count
 * shown as "N条". Directly, HistoryReaderMgr's ordering, de-duplication, paging and month marks are
 * checked. The save helper writes rows through the DAO with a chosen day and timestamp, so order
 * and paging rest on known values.
 */
package com.pelvolin.lighthouse.master;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.master.amodule.personal.history.activity.HistoryActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.reader.biz.HistoryReaderMgr;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading-history calendar, and HistoryReaderMgr's saving and listing by day. */
public class HistoryTest extends MineBase {

    @Test
    public void aNewsReadFromTheListShowsInTodaysHistoryAndOpensAgain() {
        MainActivity main = mainScreen();
        ZRecyclerView news = main.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the news list", () -> rows(news) > 2);
        NewsBean read = null;
        for (Object o : items(news)) {
            NewsBean b = (NewsBean) o;
            // Takes the first item with a detail link, no operation and a media type other than
            // "1", so its click opens the web detail page asserted below.
            if (b.link_url != null && b.operation == null && !"1".equals(b.media_type)) {
                read = b;
                break;
            }
        }
        // Clears earlier starts so the assertion reads the activity started by this click.
        forgetStarted();
        clickRow(news, read.title);
        assertEquals(NewsDetailQRCodeWebActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        tab(main, 3);
        forgetStarted();
        // The first row of the Mine tab opens history.
        click(main.findViewById(R.id.tv_item_1));
        HistoryActivity history = next(HistoryActivity.class);
        ZRecyclerView list = history.findViewById(R.id.pullLoadMoreRecyclerView);
        // Only the item read above was saved today, so today's list holds one row and the header
        // reads "1条".
        waitFor("today's history", () -> rows(list) == 1);
        assertEquals("1条", text(history.findViewById(R.id.tv_text_middle)));

        // 历史中的新闻没有详情地址: 先取详情再打开详情页
        clickRow(list, read.title);
        // The page opened from history must carry the same url as the one opened from the news
        // list.
        NewsDetailQRCodeWebActivity detail = nextStarted(NewsDetailQRCodeWebActivity.class);
        assertEquals(read.link_url, detail.getIntent().getStringExtra("url"));
    }

    @Test
    public void choosingAnotherDayListsThatDaysReading() {
        // A row saved under yesterday must stay out of today's list, which starts empty, until
        // yesterday's tile is tapped.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        save("300001", "昨天读的新闻", CalendarUtil.getDate(yesterday), 1000);

        // No login happens here: the list comes from the local rows written by save.
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        ZRecyclerView list = history.findViewById(R.id.pullLoadMoreRecyclerView);
        settle();
        assertEquals(0, rows(list));
        assertEquals("0条", text(history.findViewById(R.id.tv_text_middle)));

        // On the first of a month yesterday lies in the month before, which tapDay reaches by
        // paging back once.
        tapDay(history.findViewById(R.id.material_calendarView), yesterday);
        waitFor("yesterday's history", () -> rows(list) == 1);
        assertEquals("昨天读的新闻", ((NewsHistory) items(list).get(0)).getTitle());
        assertEquals("1条", text(history.findViewById(R.id.tv_text_middle)));
    }

    @Test
    public void historyIsKeptOncePerItemNewestFirstAndPagedByTwenty() {
        // Saving 300001 twice keeps one row with the newer title, listed before 300002 because it
        // was saved last. The day therefore counts 2 rows, not 3.
        NewsBean a = new NewsBean();
        a.id = "300001";
        a.title = "第一次读";
        a.channel_id = "1";
        HistoryReaderMgr.saveNewsHistory(a);
        NewsBean b = new NewsBean();
        b.id = "300002";
        b.title = "第二条";
        b.channel_id = "1";
        // Without a tick between saves two rows could share a timestamp, and the newest-first
        // order would not be fixed.
        nextMillisecond();
        HistoryReaderMgr.saveNewsHistory(b);
        a.title = "再次读";
        nextMillisecond();
        HistoryReaderMgr.saveNewsHistory(a);

        String today = CalendarUtil.getDate();
        List<NewsHistory> list = HistoryReaderMgr.getHistoryNewsList(0, today);
        assertEquals(2, list.size());
        assertEquals("再次读", list.get(0).getTitle());
        assertEquals("300002", list.get(1).getId());
        assertEquals(2, HistoryReaderMgr.getHistoryNewsCountPerDay(today));

        // 21 rows on one day with times 100 down to 80, so "新闻0" is newest. Page 0 holds the 20
        // newest, and page 1 holds only "新闻20", at time 80.
        for (int i = 0; i < 21; i++) {
            save("9" + i, "新闻" + i, "2024-05-10", 100 - i);
        }
        assertEquals(20, HistoryReaderMgr.getHistoryNewsList(0, "2024-05-10").size());
        assertEquals(1, HistoryReaderMgr.getHistoryNewsList(1, "2024-05-10").size());
        assertEquals("新闻20", HistoryReaderMgr.getHistoryNewsList(1, "2024-05-10").get(0).getTitle());
    }

    @Test
    public void theMonthMarksTheDaysWithReading() {
        // Rows on the days either side of May must be left out, and the two reads on 1 May must
        // mark that day once, not twice.
        save("1", "a", "2024-04-29", 1);
        save("2", "b", "2024-05-01", 2);
        save("3", "c", "2024-05-01", 3);
        save("4", "d", "2024-05-31", 4);
        save("5", "e", "2024-06-02", 5);

        List<String> days = new ArrayList<>();
        // Calendar.MAY is the zero-based month constant, 4, as Calendar uses.
        for (Calendar c : HistoryReaderMgr.getMonthPerDateReadCount(2024, Calendar.MAY)) {
            days.add(CalendarUtil.getDate(c));
        }
        assertTrue(days.toString(), days.contains("2024-05-01") && days.contains("2024-05-31"));
        assertTrue(days.toString(), !days.contains("2024-04-29") && !days.contains("2024-06-02"));
        assertEquals(days.toString(), 1, days.stream().filter("2024-05-01"::equals).count());
    }

    /** Reads are ordered by the time they are saved: let the clock move on between two. */
    private static void nextMillisecond() {
        // Waits until the millisecond clock passes the value read here, so the next save gets a
        // strictly larger current_timemillis.
        long now = System.currentTimeMillis();
        waitFor("the clock to move on", () -> System.currentTimeMillis() > now);
    }

    /** Taps the day on the calendar, paging back a month first where the day lies in the month before. */
    private static void tapDay(MaterialCalendarView calendar, Calendar day) {
        // Child 0 of the calendar is its header: header child 0 is the previous-month button and
        // child 1 the title. Day-tile rows start at calendar child 2. MONTH is zero-based, hence
        // +1: May 2024 reads "2024年5月".
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        // Only one page back is tried, so the day must lie in the shown month or the one before;
        // the assertion that follows catches anything else.
        if (!month.equals(text(header.getChildAt(1)))) {
            click(header.getChildAt(0));
        }
        assertEquals(month, text(header.getChildAt(1)));
        for (int r = 2; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                // Clicks the first tile, in row order, whose text is the day number.
                if (String.valueOf(day.get(Calendar.DAY_OF_MONTH)).equals(text(row.getChildAt(c)))) {
                    click(row.getChildAt(c));
                    return;
                }
            }
        }
        // Reached only when no tile shows the day number.
        throw new AssertionError("no tile for " + month + day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Writes a history row straight to the DAO, bypassing HistoryReaderMgr. With
     * insertOrReplaceObject, a row with the same key is replaced. The channel is fixed to "1".
     */
    private static void save(String id, String title, String day, long time) {
        NewsHistory h = new NewsHistory();
        h.setId(id);
        h.setTitle(title);
        h.setChannel_id("1");
        h.setRead_time(day);
        h.setCurrent_timemillis(time);
        DaoManager.getDaoHelper().insertOrReplaceObject(h);
    }
}
