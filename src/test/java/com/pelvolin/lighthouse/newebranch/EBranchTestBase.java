package com.pelvolin.lighthouse.newebranch;

import android.app.Activity;
import android.view.View;

import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the newebranch tests share: the e-branch opened from the home tile, lists and their rows. */
public abstract class EBranchTestBase extends AppTest {

    /** MainActivity as the launcher opens it, once its news header shows the app tiles. */
    protected static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the app tiles", () -> find(main, "我的e支部") != null);
        // the home screen asks for permissions (a system screen): not part of the jobs
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            settle();
        }
        return main;
    }

    /** Clicks the "我的e支部" tile and waits until the app has started a screen. */
    protected static void clickEBranchTile(MainActivity main) {
        click(find(main, "我的e支部"));
        waitFor("a screen after the tile", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Logs in as the user, then opens the e-branch from the home tile through the branch-status check. */
    protected static NewEBranchMainActivity openEBranch(String user) {
        login(user);
        clickEBranchTile(mainScreen());
        return next(NewEBranchMainActivity.class);
    }

    /** Whether the list is still waiting for its refresh (its pull-down spinner shows). */
    protected static boolean refreshing(ZRecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof android.support.v4.widget.SwipeRefreshLayout) {
                return ((android.support.v4.widget.SwipeRefreshLayout) list.getChildAt(i)).isRefreshing();
            }
        }
        return false;
    }

    protected static <T extends View> T view(Activity a, int id) {
        T v = a.findViewById(id);
        assertNotNull(v);
        return v;
    }
}
