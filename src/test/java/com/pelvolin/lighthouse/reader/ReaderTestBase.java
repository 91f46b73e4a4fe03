package com.pelvolin.lighthouse.reader;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.reader.amodule.service.ReaderDownloadService;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the reader tests share. The reader is reached from 我的 → 我的收藏 → 报刊 (CollectActivity's
 * reader page); zhangjianguo's seeded reader favourites are 党建研究 (magazine), 人民日报 (newspaper),
 * 中国共产党简史 (book) and 党建读物（网页版） (no resource id).
 */
public abstract class ReaderTestBase extends AppTest {

    /** Logs in, opens the "mine" tab and its 我的收藏, turns to the 报刊 page and waits for its list. */
    protected static CollectActivity openReaderFavourites(String user) {
        login(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 3);
        click(main.findViewById(R.id.tv_item_2));
        CollectActivity collect = next(CollectActivity.class);
        ((ViewPager) collect.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor("the reader favourites", () -> readerList(collect) != null && readerList(collect).getRecyclerView().getChildCount() > 0);
        return collect;
    }

    protected static ZRecyclerView readerList(CollectActivity collect) {
        View root = collect.getFragmentByPos(1).getView();
        return root == null ? null : (ZRecyclerView) root.findViewById(R.id.pullLoadMoreRecyclerView);
    }

    /** The row of a list that shows this name in its tv_name (null when none does). */
    protected static View row(ZRecyclerView list, String name) {
        return row(list, R.id.tv_name, name);
    }

    /** The row of a list whose text view of this id shows the text (null when none does). */
    protected static View row(ZRecyclerView list, int textId, String name) {
        RecyclerView rv = list.getRecyclerView();
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(textId);
            if (tv != null && name.equals(tv.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the row with this name and creates the screen it opens. */
    protected static <T extends Activity> T clickRow(ZRecyclerView list, String name, Class<T> type) {
        return clickRowController(list, name, type).get();
    }

    /** As {@link #clickRow}, with the controller that drives the new screen's life cycle. */
    protected static <T extends Activity> ActivityController<T> clickRowController(ZRecyclerView list, String name, Class<T> type) {
        View row = row(list, name);
        assertNotNull("no row " + name, row);
        click(row);
        return nextController(type);
    }

    /**
     * Taps the page on show, as a reader does to show or hide the title bar and the operation bar:
     * a magazine or book page takes a single tap, a newspaper article a click.
     */
    protected static void tapPage(ViewPager pager) {
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        View zoom = page.findViewById(R.id.zoomImageView);
        if (zoom == null) {
            click(page.findViewById(R.id.ll_layout));
            return;
        }
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    /** Lets bindService(ReaderDownloadService) connect to a running service, as Android does. */
    protected static void runDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReaderDownloadService.class),
                Robolectric.setupService(ReaderDownloadService.class).onBind(new Intent(app, ReaderDownloadService.class)));
    }

    /** Where ReaderDownloadService keeps the pages of an issue (emptied first: the cache outlives a test). */
    protected static File downloadDir(String readerPageId) {
        File dir = new File(PathConst.CACHE + "reader/" + readerPageId);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        return dir;
    }

    /** The number of page files of a download that hold something. */
    protected static int written(File dir) {
        File[] files = dir.listFiles();
        int n = 0;
        for (int i = 0; files != null && i < files.length; i++) {
            n += files[i].length() > 0 ? 1 : 0;
        }
        return n;
    }
}
