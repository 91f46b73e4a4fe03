/*
 * Tests the rules the reader flows depend on. Leaving the reader saves the current page to
 * ReaderHistory, and the next visit resumes there. A newspaper that failed to load must not
 * overwrite the saved page. A download emits ordered progress events, writes one file per page,
 * and ends with a failure toast when pages keep failing. A favourite without a resource id opens
 * as a web page. Offline cases point StandIn.PROPERTY elsewhere and restore server.url() in
 * finally, and the Progress subscriber is unregistered in finally so it cannot collect events from
 * later tests.
 */
package com.pelvolin.lighthouse.reader;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.MagazineHistoryActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderNewspaperActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageWebActivity;
import com.pelvolin.lighthouse.reader.entity.DownloadBookProgressEvent;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.zcolin.gui.ZViewPager;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the reader's jobs rest on: the reading history, the download's progress and pages, the web fallback. */
public class ReaderRulesTest extends ReaderTestBase {

    @Test
    public void leavingTheReaderKeepsThePageAndTheNextVisitResumesThere() {
        CollectActivity collect = openReaderFavourites("zhangjianguo");
        // A controller is kept so the test can pause and stop the reader, which is when the
        // history gets written.
        ActivityController<ReaderPageActivity> first = clickRowController(readerList(collect), "党建研究", ReaderPageActivity.class);
        ZViewPager pager = first.get().findViewById(R.id.viewPager);
        waitFor("the pages", () -> pager.getAdapter() != null);
        pager.setCurrentItem(5);
        first.pause().stop();

        // The history row for this favourite is read back by its id, and it records the zero-based
        // page the reader was on.
        ReaderHistory history = DaoManager.getDaoHelper().queryObject(ReaderHistory.class, 9100001L);
        assertEquals(5, history.currentPage);
        assertEquals("党建研究", history.resourceName);
        assertEquals("2024年第5期", history.issueName);

        ReaderPageActivity again = clickRow(readerList(collect), "党建研究", ReaderPageActivity.class);
        ZViewPager pager2 = again.findViewById(R.id.viewPager);
        waitFor("the pages", () -> pager2.getAdapter() != null);
        // The second reader starts at the saved item 5, showing "6/8".
        assertEquals(5, pager2.getCurrentItem());
        assertEquals("6/8", text(again.findViewById(R.id.tv_seekbar)));
    }

    @Test
    public void leavingANewspaperWhosePagesDidNotLoadKeepsThePageReadBefore() {
        CollectActivity collect = openReaderFavourites("zhangjianguo");
        ActivityController<ReaderNewspaperActivity> first = clickRowController(readerList(collect), "人民日报", ReaderNewspaperActivity.class);
        ZViewPager pager = first.get().findViewById(R.id.viewPager);
        waitFor("the articles", () -> pager.getAdapter() != null);
        pager.setCurrentItem(3);
        first.pause().stop();
        // The id is read from the resourceInfo extra the reader was started with, so the history
        // lookup uses the same key the reader stores under.
        long id = ((ReaderResourceInfo) first.get().getIntent().getParcelableExtra("resourceInfo")).id;
        assertEquals(3, DaoManager.getDaoHelper().queryObject(ReaderHistory.class, id).currentPage);

        // the line is gone: the articles don't load, and leaving must not store page 0
        System.setProperty(StandIn.PROPERTY, "http://127.0.0.1:9");
        try {
            ActivityController<ReaderNewspaperActivity> offline = clickRowController(readerList(collect), "人民日报", ReaderNewspaperActivity.class);
            waitForRequests();
            settle();
            // Pausing and stopping with no articles loaded would store page 0 if the reader saved
            // unconditionally; the later assertion checks that page 3 is still there.
            offline.pause().stop();
        } finally {
            System.setProperty(StandIn.PROPERTY, server.url());
        }
        assertEquals(3, DaoManager.getDaoHelper().queryObject(ReaderHistory.class, id).currentPage);
    }

    @Test
    public void aDownloadReportsItsProgressKeepsEachPageAndStartsEveryIssueAtItsFirstPage() {
        runDownloadService();
        Progress progress = new Progress();
        // The subscriber is registered before the download starts so that it sees every progress
        // event.
        EventBus.getDefault().register(progress);
        try {
            File may = downloadDir("1_M1001_5001");
            File april = downloadDir("1_M1001_5002");
            CollectActivity collect = openReaderFavourites("zhangjianguo");
            ReaderPageActivity reader = clickRow(readerList(collect), "党建研究", ReaderPageActivity.class);
            waitFor("the pages", () -> ((ZViewPager) reader.findViewById(R.id.viewPager)).getAdapter() != null);
            click(reader.findViewById(R.id.tv_op_download));
            waitFor("the downloaded pages", () -> written(may) == 8);
            settle();
            // one event after each page, counting up to "8/8"
            String last = "1_M1001_5001 0/8";
            for (String p : progress.seen) {
                // Each event must match "<id> n/8" with n from 1 to 8, and must not sort below the
                // previous event. With single digits, the string order is the numeric order, so "…
                // 3/8" following "… 2/8" passes while a drop back to "… 1/8" fails.
                assertTrue(progress.seen.toString(), p.matches("1_M1001_5001 [1-8]/8") && p.compareTo(last) >= 0);
                last = p;
            }
            assertEquals("1_M1001_5001 8/8", last);
            String[] names = may.list();
            Arrays.sort(names);
            // Page files are named by their zero-based index, so 8 pages give "0" to "7".
            assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7"), Arrays.asList(names));

            // the April issue, from the back issues of the same magazine
            click(reader.findViewById(R.id.tv_op_history));
            MagazineHistoryActivity backIssues = next(MagazineHistoryActivity.class);
            ZRecyclerView issues = backIssues.findViewById(R.id.pullRecyclerView);
            // The back-issue rows are matched on their tv_issue_name text, not the default
            // tv_name.
            waitFor("the back issues", () -> row(issues, R.id.tv_issue_name, "2024年第4期") != null);
            click(row(issues, R.id.tv_issue_name, "2024年第4期"));
            ReaderPageActivity aprilReader = next(ReaderPageActivity.class);
            waitFor("the pages", () -> ((ZViewPager) aprilReader.findViewById(R.id.viewPager)).getAdapter() != null);
            click(aprilReader.findViewById(R.id.tv_op_download));
            waitFor("the April pages", () -> written(april) == 8);

            // the line is gone: a page that keeps failing ends the download
            System.setProperty(StandIn.PROPERTY, "http://127.0.0.1:9");
            try {
                // The April issue is downloaded a second time with requests failing, and
                // waitForRequests lets the failed attempts finish before the toast is checked.
                click(aprilReader.findViewById(R.id.tv_op_download));
                waitForRequests();
            } finally {
                System.setProperty(StandIn.PROPERTY, server.url());
            }
            assertEquals("下载失败", lastToast());
            // The failed download's last event reports 0 of 8 pages, not the count from the
            // earlier successful run.
            assertEquals("1_M1001_5002 0/8", progress.seen.get(progress.seen.size() - 1));
        } finally {
            EventBus.getDefault().unregister(progress);
        }
    }

    @Test
    public void aFavouriteWithoutAResourceIdOpensAsAWebPage() {
        CollectActivity collect = openReaderFavourites("zhangjianguo");
        ReaderPageActivity reader = clickRow(readerList(collect), "党建读物（网页版）", ReaderPageActivity.class);
        // With no resource id, the reader finishes itself at once and starts the web-page reader
        // instead.
        assertTrue(reader.isFinishing());
        // The web reader loads a page URL built from the favourite, which the shadow web view
        // records.
        ReaderPageWebActivity web = next(ReaderPageWebActivity.class);
        assertEquals("http://www.reader-portal.example/reader/web/9100015.htm",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Collects the download progress events, as the bookshelf's download list does. */
    public static class Progress {
        /**
         * Entries are formatted as "name progress" so that the test above can compare their order
         * as strings.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(DownloadBookProgressEvent e) {
            seen.add(e.name + " " + e.progress);
        }
    }
}
