/*
 * Tests the reader's user flows, each starting from the reader page of the favourites screen. Each
 * test clicks a favourite row to build the reader screen, waits for its pager to load, and taps a
 * page to show the bars with the catalogue, download, history and favourite buttons. Results from
 * a contents or reader screen reach the screen that started it only through returnResult. The
 * download test swaps the server address in StandIn.PROPERTY and restores it in a finally block,
 * so later tests reach the working server again.
 */
package com.pelvolin.lighthouse.reader;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.CatalogueActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.NewsPaperCatalogueActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderNewspaperActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import com.zcolin.gui.ZViewPager;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.io.File;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's jobs, each reached from 我的 → 我的收藏 → 报刊 against the stand-in. */
public class ReaderJobsTest extends ReaderTestBase {

    @Test
    public void readsAFavouriteMagazinePageByPage() {
        CollectActivity collect = openReaderFavourites("zhangjianguo");
        ReaderPageActivity reader = clickRow(readerList(collect), "党建研究", ReaderPageActivity.class);
        ZViewPager pager = reader.findViewById(R.id.viewPager);
        // The favourite button turns selected only once the favourite state has loaded, so the
        // wait covers both the pages and that state.
        waitFor("the pages", () -> pager.getAdapter() != null && reader.findViewById(R.id.tv_op_collect).isSelected());
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("1/8", text(reader.findViewById(R.id.tv_seekbar)));
        // instantiateItem returns the page fragment for position 0, whose zoomable image view is
        // polled until it holds a bitmap.
        ImageView first = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.zoomImageView);
        waitFor("the page image", () -> first.getDrawable() instanceof BitmapDrawable);
        // The bars start hidden, and each tapPage toggles the title bar and the bottom bar
        // together.
        assertFalse(reader.getSupportActionBar().isShowing());
        assertEquals(View.GONE, reader.findViewById(R.id.ll_bottom).getVisibility());
        tapPage(pager);
        assertTrue(reader.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_bottom).getVisibility());
        tapPage(pager);
        assertFalse(reader.getSupportActionBar().isShowing());
        assertEquals(View.GONE, reader.findViewById(R.id.ll_bottom).getVisibility());

        // The page label reads the current item plus one over the page count, so item 1 shows
        // "2/8".
        pager.setCurrentItem(1);
        assertEquals("2/8", text(reader.findViewById(R.id.tv_seekbar)));
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        // Each page fragment receives its image URL in its arguments under "url".
        assertEquals("http://res3.bookan.com.cn/dbtxt/1/djyj/202405/jpg/pages_2.jpg", page.getArguments().getString("url"));
    }

    @Test
    public void theTableOfContentsOpensThePageOfAnArticle() {
        CollectActivity collect = openReaderFavourites("zhangjianguo");
        ReaderPageActivity reader = clickRow(readerList(collect), "党建研究", ReaderPageActivity.class);
        ZViewPager pager = reader.findViewById(R.id.viewPager);
        waitFor("the pages", () -> pager.getAdapter() != null);

        // The page is tapped first so the bottom bar is showing before its catalogue button is
        // clicked.
        tapPage(pager);
        click(reader.findViewById(R.id.tv_op_catalogue));
        CatalogueActivity contents = next(CatalogueActivity.class);
        ZRecyclerView list = contents.findViewById(R.id.pullRecyclerView);
        waitFor("the contents", () -> row(list, "建强基层战斗堡垒") != null);
        assertEquals("4", text(row(list, "建强基层战斗堡垒").findViewById(R.id.tv_page)));
        click(row(list, "建强基层战斗堡垒"));
        // Clicking a contents row finishes the contents screen, and returnResult then hands its
        // result to the reader.
        assertTrue(contents.isFinishing());
        returnResult(reader, contents);
        // The row's page "4" is 1-based, while the pager is 0-based, so the reader moves to item 3
        // and shows "4/8".
        assertEquals(3, pager.getCurrentItem());
        assertEquals("4/8", text(reader.findViewById(R.id.tv_seekbar)));
    }

    @Test
    public void downloadsAnIssueAndReadsItOffline() {
        // The service must be bound before the download is clicked, or the reader's bindService
        // would find no service.
        runDownloadService();
        // downloadDir empties the issue's folder first, so written counts only the files this test
        // writes.
        File dir = downloadDir("1_M1001_5001");
        CollectActivity collect = openReaderFavourites("zhangjianguo");
        ReaderPageActivity reader = clickRow(readerList(collect), "党建研究", ReaderPageActivity.class);
        waitFor("the pages", () -> ((ZViewPager) reader.findViewById(R.id.viewPager)).getAdapter() != null);

        tapPage(reader.findViewById(R.id.viewPager));
        click(reader.findViewById(R.id.tv_op_download));
        assertEquals("正在下载", lastToast());
        // written counts only non-empty files, so the wait ends when all 8 pages hold data.
        waitFor("the downloaded pages", () -> written(dir) == 8);
        settle();
        // The download also stores the issue's page record and its contents under the same id
        // passed to downloadDir, which is what the offline visit reads.
        ReaderPage pages = DaoManager.getDaoHelper().queryObject(ReaderPage.class, "1_M1001_5001");
        assertEquals("党建研究", pages.bookName);
        assertEquals("2024年第5期", pages.issueName);
        assertNotNull(DaoManager.getDaoHelper().queryObject(ReaderCatalogue.class, "1_M1001_5001"));

        // the line is gone: the pages and the contents come from what was kept (the page files
        // themselves are read only by the bookshelf, which only the unreached ReaderMain2Activity opens)
        System.setProperty(StandIn.PROPERTY, "http://127.0.0.1:9");
        try {
            ReaderPageActivity offline = clickRow(readerList(collect), "党建研究", ReaderPageActivity.class);
            ZViewPager pager = offline.findViewById(R.id.viewPager);
            assertEquals(8, pager.getAdapter().getCount());
            click(offline.findViewById(R.id.tv_op_catalogue));
            CatalogueActivity contents = next(CatalogueActivity.class);
            ZRecyclerView list = contents.findViewById(R.id.pullRecyclerView);
            settle();
            assertNotNull(row(list, "深入学习贯彻党的创新理论"));
        } finally {
            // The working server address is put back even if an assertion above fails, since the
            // property is global to the run.
            System.setProperty(StandIn.PROPERTY, server.url());
        }
    }

    @Test
    public void readsANewspaperAndItsContents() {
        CollectActivity collect = openReaderFavourites("zhangjianguo");
        ReaderNewspaperActivity paper = clickRow(readerList(collect), "人民日报", ReaderNewspaperActivity.class);
        ZViewPager pager = paper.findViewById(R.id.viewPager);
        waitFor("the articles", () -> pager.getAdapter() != null);
        // A newspaper opens as 6 article pages, with the label counting the same way as a
        // magazine's.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("1/6", text(paper.findViewById(R.id.tv_seekbar)));
        waitFor("the first article", () -> "人民日报 要闻第1篇".equals(title(pager, 0)));

        tapPage(pager);
        assertTrue(paper.getSupportActionBar().isShowing());
        click(paper.findViewById(R.id.tv_op_catalogue));
        NewsPaperCatalogueActivity contents = next(NewsPaperCatalogueActivity.class);
        ZRecyclerView list = contents.findViewById(R.id.pullRecyclerView);
        waitFor("the contents", () -> row(list, "人民日报 综合第1篇") != null);
        assertNotNull(row(list, "第02版：综合"));
        click(row(list, "人民日报 综合第1篇"));
        returnResult(paper, contents);
        // The chosen article is the third, so the pager moves to item 2 and shows "3/6".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/6", text(paper.findViewById(R.id.tv_seekbar)));
        waitFor("the chosen article", () -> "人民日报 综合第1篇".equals(title(pager, 2)));
    }

    @Test
    public void unFavouritesAndFavouritesAgainFromTheReader() {
        CollectActivity collect = openReaderFavourites("zhangjianguo");
        ReaderPageActivity reader = clickRow(readerList(collect), "中国共产党简史", ReaderPageActivity.class);
        View star = reader.findViewById(R.id.tv_op_collect);
        ZViewPager pager = reader.findViewById(R.id.viewPager);
        waitFor("the pages and the favourite state", () -> pager.getAdapter() != null && star.isSelected());

        tapPage(pager);
        // Each click flips the favourite, and the wait follows the selected state, which changes
        // only after the request completes.
        click(star);
        waitFor("un-favouriting", () -> !star.isSelected());
        // Un-favouriting sets RESULT_OK on the reader, and favouriting again sets RESULT_CANCELED,
        // so the final result records whether the item was left un-favourited.
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        click(star);
        waitFor("favouriting again", star::isSelected);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).getResultCode());
        click(star);
        waitFor("un-favouriting", () -> !star.isSelected());

        reader.finish();
        // After the last un-favourite, the reader's result is handed back, and the favourites list
        // must then drop this book while keeping the other rows.
        returnResult(collect, reader);
        waitFor("the list without it", () -> row(readerList(collect), "人民日报") != null && row(readerList(collect), "中国共产党简史") == null);
    }

    /** The title the newspaper's article page shows (null before it has loaded). */
    private static String title(ZViewPager pager, int item) {
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, item);
        View v = f.getView();
        // The fragment's view is null until it has been created, so callers poll rather than read
        // the title once.
        return v == null ? null : text(v.findViewById(R.id.tv_title));
    }
}
