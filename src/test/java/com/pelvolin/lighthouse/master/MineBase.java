package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests of m2's master jobs share: the main screen, its "我的" tab, lists, dialogs, fresh users. */
public abstract class MineBase extends AppTest {
    private static int userCount = new java.util.Random().nextInt(1000000) * 10;

    /** MainActivity as the launcher opens it after InitActivity. */
    protected static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** MainActivity with the "我的" tab chosen, as a user taps it. */
    protected static MainActivity mineTab() {
        MainActivity main = mainScreen();
        tab(main, 3);
        forgetStarted();
        return main;
    }

    /** Taps a tab of the main screen (0 门户, 1 专题, 2 视频, 3 我的). */
    protected static void tab(MainActivity main, int index) {
        ViewGroup tabs = main.findViewById(R.id.view_tabview);
        click(tabs.getChildAt(index));
        settle();
    }

    /** Forgets the screens started so far (the next one started is the one a test looks for). */
    protected static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Waits until the app has started a screen, then creates it. */
    protected static <T extends Activity> T nextStarted(Class<T> type) {
        waitFor(type.getSimpleName() + " to be started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** A new user in the stand-in (a copy of a seed user with its own name, id and phone; password {@link #PASSWORD}). */
    protected static String newUser(String like) {
        JsonObject u = server.accounts.byName(like).deepCopy();
        int n = ++userCount;
        String name = "m2user" + n;
        u.addProperty("username", name);
        u.addProperty("user_id", "m2" + n);
        u.addProperty("phone", String.format("1370%07d", n));
        u.addProperty("password", PASSWORD);
        server.accounts.users().add(u);
        return name;
    }

    /** A phone number no user has. */
    protected static String freePhone() {
        return String.format("1371%07d", ++userCount);
    }

    /** The data of a ZRecyclerView's adapter (no header, footer or empty view), or null before it has one. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(ZRecyclerView list) {
        try {
            Field f = ZRecyclerView.class.getDeclaredField("adapter");
            f.setAccessible(true);
            BaseRecyclerAdapter<T> a = (BaseRecyclerAdapter<T>) f.get(list);
            return a == null ? null : a.getDatas();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static int rowCount(ZRecyclerView list) {
        List<Object> r = rows(list);
        return r == null ? 0 : r.size();
    }

    /** The row of a list that shows the text. */
    protected static View row(View list, String text) {
        RecyclerView rv = list instanceof ZRecyclerView ? ((ZRecyclerView) list).getRecyclerView() : (RecyclerView) list;
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    protected static void clickRow(View list, String text) {
        click(row(list, text));
    }

    /** The first shown TextView under the root whose text contains the text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The shown TextView of the screen whose text contains the text, or null (lays the screen out first). */
    protected static TextView find(Activity activity, String text) {
        layout(activity.getWindow().getDecorView());
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Lays the window out tall enough that the rows of its lists are there. */
    protected static void layout(View v) {
        View top = v.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 6000);
    }

    /** The dialog shown last; asserts there is one. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Clicks the button of the dialog shown last that has this text. */
    protected static void clickDialog(String button) {
        View root = dialog().getWindow().getDecorView();
        layout(root);
        TextView b = button(root, button);
        assertNotNull("no button " + button, b);
        click(b);
    }

    private static TextView button(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = button(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the toolbar's right button of a screen (编辑/完成, the filter...). */
    protected static void clickToolbarRight(Activity a) {
        click(a.findViewById(R.id.toolbar_btn_right));
    }
}
