/*
 * Edits the app square's tiles and checks what is saved and shown. The first test, as
 * "zhangjianguo", enters edit mode, adds 政策法规库, removes 学习强国 and drags the added tile to the front
 * through ItemDragHelperCallback.onMove. It then finishes and checks the saved "apps_mart_setting"
 * string, the RESULT_OK result, and the home's top row after that result is handed back. The
 * second test, as "wangfang", checks that the square is opened with isShowOtherApps false, and
 * that 政策法规库 is offered but 可视化管理 is not. homeWithTiles clears earlier started intents so that
 * openSquare's peek sees the square's intent.
 */
package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.appsquare.activity.AppsActivity;
import com.pelvolin.lighthouse.master.amodule.appsquare.adapter.AppsGridAdapter;
import com.pelvolin.lighthouse.master.amodule.appsquare.helper.ItemDragHelperCallback;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app square ("更多"): add, remove and drag tiles, saved so that the home grid shows the new set. */
public class AppSquareTest extends MineBase {

    @Test
    public void editedTilesAreSavedAndShownOnTheHomeGrid() {
        login("zhangjianguo");
        MainActivity main = homeWithTiles();
        Intent opened = openSquare(main);
        AppsActivity square = next(AppsActivity.class);
        RecyclerView mine = square.findViewById(R.id.rv_my_apps);
        RecyclerView others = square.findViewById(R.id.rv_other_apps);
        assertEquals(Arrays.asList("学习强国", "习近平新思想", "党史教育", "我的e支部", "党建书屋"), titles(mine));
        assertTrue(titles(others).containsAll(Arrays.asList("党员教育", "干部学习", "政策法规库", "可视化管理", "大课堂视频")));

        // The first toolbar tap enters edit mode; the second, further down, finishes and saves.
        clickToolbarRight(square);
        assertEquals("完成", text(square.findViewById(R.id.toolbar_btn_right)));
        // Adding appends to my apps and removing takes from the front: six tiles after the add,
        // then five with 政策法规库 at position 4.
        click(row(others, "政策法规库").findViewById(R.id.tv_operate));
        click(row(mine, "学习强国").findViewById(R.id.tv_operate));
        // 拖动: 政策法规库 拖到第一位
        layout(mine);
        // Moves position 4 to position 0, shifting the other four tiles one place back.
        new ItemDragHelperCallback().onMove(mine, mine.findViewHolderForAdapterPosition(4), mine.findViewHolderForAdapterPosition(0));
        assertEquals(Arrays.asList("政策法规库", "习近平新思想", "党史教育", "我的e支部", "党建书屋"), titles(mine));
        assertTrue(titles(others).contains("学习强国"));

        clickToolbarRight(square);
        // The saved value lists the app ids comma-separated in the dragged tile order.
        assertEquals("ZCFGK,XJPXSX,DSJY,WDEZB,DJSW", SPUtil.getString("apps_mart_setting", null));
        assertEquals(Activity.RESULT_OK, shadowOf(square).getResultCode());
        // The result is handed to main by the test so that the home grid rebuilds from the saved
        // setting.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        ViewGroup top = main.findViewById(R.id.ll_operate_top);
        assertEquals("政策法规库", text(top.getChildAt(0)));
        assertEquals("习近平新思想", text(top.getChildAt(1)));
        // The removed tile no longer appears anywhere on the home screen.
        assertNull(find(main, "学习强国"));
    }

    @Test
    public void theKshAppsAreOfferedOnlyWhereGetRightAllows() {
        login("wangfang");
        MainActivity main = homeWithTiles();
        Intent opened = openSquare(main);
        // The default passed here is true, so false means the extra was set to false when the
        // square was opened.
        assertFalse(opened.getBooleanExtra("isShowOtherApps", true));
        AppsActivity square = next(AppsActivity.class);
        List<String> others = titles(square.findViewById(R.id.rv_other_apps));
        assertTrue(others.contains("政策法规库"));
        assertFalse(others.contains("可视化管理"));
    }

    /** The main screen once the news header shows its tiles. */
    static MainActivity homeWithTiles() {
        // The tiles come from the news header, so the 更多 tile is polled before any tap.
        MainActivity main = mainScreen();
        waitFor("the app tiles", () -> find(main, "更多") != null);
        // Clears intents started while the home loaded, so the next peek returns the square's
        // intent.
        forgetStarted();
        return main;
    }

    private static Intent openSquare(MainActivity main) {
        click(find(main, "更多"));
        // Peeking leaves the intent in place, so next(AppsActivity.class) can still take it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Collects the title of each tile in adapter order, so comparisons check order as well.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> t = new ArrayList<>();
        for (AppsItemEntity e : ((AppsGridAdapter) rv.getAdapter()).getDatas()) {
            t.add(e.title);
        }
        return t;
    }
}
