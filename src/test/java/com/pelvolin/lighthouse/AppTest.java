package com.pelvolin.lighthouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric against the backend stand-in: the stand-in runs in this JVM and the
 * system property it sets points the app's ZHttp at it. Requests run on OkHttp's threads; the
 * helpers here run the main looper (and its clock) until what a test waits for has happened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seed users' password (stubs/server/data/users.json). */
    protected static final String PASSWORD = "dengta123";

    protected static StandIn server;

    @BeforeClass
    public static void startStandIn() throws IOException {
        if (server == null) {
            server = StandIn.startForApp();
        }
        System.setProperty(StandIn.PROPERTY, server.url());
    }

    @Before
    public void loggedOut() {
        UserMgr.logout();
    }

    /**
     * Requests still running when a test ends are cancelled (as a screen's onDestroy does), so that
     * their answers don't reach the next test, whose screens and login are new.
     */
    @After
    public void cancelRequests() {
        ZHttp.cancelRequest(runningRequests().toArray(new String[0]));
    }

    /** Waits until every request the app has sent is answered and its callbacks have run. */
    public static void waitForRequests() {
        waitFor("the app's requests", () -> runningRequests().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> runningRequests() {
        try {
            Field active = ZHttp.class.getDeclaredField("ACTIVE");
            active.setAccessible(true);
            return (Set<String>) active.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (at most 20 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for a while of its clock (pending requests get their answers). */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs in through the app's own LoginMgr, as the log-in screen does. */
    public static void login(String username) {
        final boolean[] done = new boolean[1];
        LoginMgr.loginManual(username, PASSWORD, null, (ok, needLogin, msg) -> done[0] = true);
        waitFor("log in of " + username, () -> done[0]);
        assertEquals(username, UserMgr.getUserName());
    }

    /** The activity that the app started last, created and shown as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    /** As {@link #next}, with the controller that drives the screen's life cycle. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started (expected " + type.getSimpleName() + ")", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits until the app has started a screen, then creates it. */
    public static <T extends Activity> T nextStarted(Class<T> type) {
        waitFor(type.getSimpleName() + " to be started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Forgets the screens started so far (e.g. the home screen's permission prompts). */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Hands the result of a screen opened for a result back to the screen that opened it, as Android does. */
    public static void returnResult(Activity opener, Activity opened) {
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        settle();
    }

    /** Starts an activity with an intent, as another screen of the app would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a tab of the main screen (0 门户, 1 专题, 2 视频, 3 我的). */
    public static void tab(MainActivity main, int index) {
        click(((ViewGroup) main.findViewById(R.id.view_tabview)).getChildAt(index));
        settle();
    }

    private static int users;

    /** A new user of the stand-in: a copy of the seed user "like" with its own name, id and phone (password PASSWORD). */
    public static String newUser(String like) {
        JsonObject u = server.accounts.byName(like).deepCopy();
        String name;
        do {
            name = "newuser" + (++users);
        } while (server.accounts.byName(name) != null);
        u.addProperty("username", name);
        u.addProperty("user_id", "nu" + users);
        u.addProperty("phone", String.format("1370%07d", users));
        u.addProperty("password", PASSWORD);
        server.accounts.users().add(u);
        return name;
    }

    /** A phone number that no user of the stand-in has yet. */
    public static String newPhone() {
        while (true) {
            String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
            if (server.accounts.byName(phone) == null) {
                return phone;
            }
        }
    }

    /** The first shown TextView in the activity's window whose text contains the text, or null. */
    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The first shown TextView under root whose text contains the text, or null (lays the window out first). */
    public static TextView find(View root, String text) {
        layout(root);
        return findIn(root, text, false);
    }

    /** The first TextView under root whose text is exactly the text, shown or not (a marquee's next line), or null. */
    public static TextView findText(View root, String text) {
        return findIn(root, text, true);
    }

    private static TextView findIn(View v, String text, boolean exact) {
        if (!exact && v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString();
            if (exact ? s.equals(text) : s.contains(text)) {
                return (TextView) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findIn(((ViewGroup) v).getChildAt(i), text, exact);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Lays the window out again on a tall screen, so that the rows of its lists are bound to views. */
    public static void layout(View v) {
        View top = v.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 6000);
    }

    /** Lays a list out on its own, tall enough that all its rows are bound to views. */
    public static RecyclerView layoutList(RecyclerView rv) {
        int width = rv.getWidth() > 0 ? rv.getWidth() : 1080;
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, width, 30000);
        return rv;
    }

    /** Scrolls a list to its end as a user pulls it up, so that it loads its next page. */
    public static void scrollToEnd(ZRecyclerView list) {
        RecyclerView rv = list.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        rv.scrollBy(0, 1000000);
    }

    /** The row view at a data position of a list (its header not counted). */
    public static View row(ZRecyclerView list, int position) {
        return row(list.getRecyclerView(), (list.getHeaderLayout() == null ? 0 : 1) + position);
    }

    /** The row view at an adapter position of a plain list. */
    public static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = layoutList(rv).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** Clicks the row of a list (a ZRecyclerView or a RecyclerView) that shows the text. */
    public static void clickRow(View list, String text) {
        RecyclerView rv = list instanceof ZRecyclerView ? ((ZRecyclerView) list).getRecyclerView() : (RecyclerView) list;
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (findIn(rv.getChildAt(i), text, false) != null) {
                click(rv.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The adapter a ZRecyclerView was given (null before it has one). */
    @SuppressWarnings("unchecked")
    public static <T> BaseRecyclerAdapter<T> adapter(ZRecyclerView list) {
        try {
            Field f = ZRecyclerView.class.getDeclaredField("adapter");
            f.setAccessible(true);
            return (BaseRecyclerAdapter<T>) f.get(list);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The items a ZRecyclerView's adapter holds (what its rows show; none before it has an adapter). */
    public static <T> List<T> items(ZRecyclerView list) {
        BaseRecyclerAdapter<T> a = adapter(list);
        return a == null ? new ArrayList<T>() : a.getDatas();
    }

    /** The number of data rows of a list (its header, footer and empty view not counted; 0 for no list). */
    public static int rows(ZRecyclerView list) {
        return list == null ? 0 : items(list).size();
    }

    /** Waits until the list holds at least n items. */
    public static <T> List<T> waitRows(String what, ZRecyclerView list, int n) {
        waitFor(what, () -> rows(list) >= n);
        return items(list);
    }

    /** The fragment of this type that the activity shows (child fragments too). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T f = fragment(activity.getSupportFragmentManager().getFragments(), type);
        assertNotNull("no " + type.getSimpleName() + " shown", f);
        return f;
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T child = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The window content of the dialog shown last. */
    public static View dialog() {
        assertNotNull("no dialog shown", ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the button of the dialog shown last whose text is exactly this. */
    public static void clickDialog(String button) {
        View root = dialog();
        layout(root);
        TextView b = findText(root, button);
        assertNotNull("the dialog has no " + button, b);
        click(b);
    }

    /** The drawable resource an ImageView shows (0 when none). */
    public static int icon(View imageView) {
        ImageView v = (ImageView) imageView;
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
