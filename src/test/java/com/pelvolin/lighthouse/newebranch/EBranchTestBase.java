package com.pelvolin.lighthouse.newebranch;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** Waits until the app has started a screen, then creates it (see {@link #next}). */
    protected static <T extends Activity> T nextStarted(Class<T> type) {
        waitFor(type.getSimpleName() + " to be started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** The fragment of this type that the activity shows. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The first shown view under the activity's window whose text contains the given text, or null. */
    protected static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    protected static TextView find(View root, String text) {
        layout(root);
        return findIn(root, text);
    }

    private static TextView findIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findIn(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Lays the window out again on a tall screen, so that the rows of lists are bound to views. */
    protected static void layout(View root) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 4000);
    }

    /** The data rows of a ZRecyclerView (its header, footer and empty view not counted). */
    protected static int rows(ZRecyclerView list) {
        RecyclerView.Adapter a = list.getRecyclerView().getAdapter();
        if (a == null) {
            return 0;
        }
        try {
            java.lang.reflect.Field f = ZRecyclerView.class.getDeclaredField("adapter");
            f.setAccessible(true);
            RecyclerView.Adapter data = (RecyclerView.Adapter) f.get(list);
            return data == null ? 0 : data.getItemCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** Clicks the row of a list (a ZRecyclerView or a RecyclerView) that shows the given text. */
    protected static void clickRow(View list, String text) {
        RecyclerView rv = list instanceof ZRecyclerView ? ((ZRecyclerView) list).getRecyclerView() : (RecyclerView) list;
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (findIn(row, text) != null) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks a button of the dialog shown last (a ZConfirm's "确定", a ZDialogMenu's entry). */
    protected static void pressInDialog(String button) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        layout(d.getWindow().getDecorView());
        TextView b = exactly(d.getWindow().getDecorView(), button);
        assertNotNull("the dialog has no " + button, b);
        click(b);
    }

    private static TextView exactly(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = exactly(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The resource a view's image was created from (0 when none). */
    protected static int imageRes(android.widget.ImageView v) {
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    protected static <T extends View> T view(Activity a, int id) {
        T v = a.findViewById(id);
        assertNotNull(v);
        return v;
    }
}
