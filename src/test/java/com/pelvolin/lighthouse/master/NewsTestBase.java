package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps that the master module's job tests share: the main screen, its tabs, lists and dialogs. */
public abstract class NewsTestBase extends AppTest {

    /** The main screen as the launcher opens it after InitActivity. */
    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int userCount;

    /** A new user of the stand-in, a copy of the seed user "like" with its own id, name and phone (password PASSWORD). */
    protected static String newUser(String like) {
        JsonObject u = server.accounts.byName(like).deepCopy();
        String name;
        do {
            name = "m1user" + (++userCount);
        } while (server.accounts.byName(name) != null);
        u.addProperty("username", name);
        u.addProperty("user_id", "m1" + userCount);
        u.addProperty("phone", String.format("1360%07d", userCount));
        u.addProperty("password", PASSWORD);
        server.accounts.users().add(u);
        return name;
    }

    /** Clicks tab i (0 门户, 1 专题, 2 视频, 3 我的) of the main screen. */
    protected static void tab(MainActivity main, int i) {
        ZTabView tabs = main.findViewById(R.id.view_tabview);
        click(tabs.getChildAt(i));
        settle();
    }

    /** The items a ZRecyclerView's adapter holds (what its rows show). */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> items(ZRecyclerView list) {
        try {
            Field f = ZRecyclerView.class.getDeclaredField("adapter");
            f.setAccessible(true);
            BaseRecyclerAdapter<T> adapter = (BaseRecyclerAdapter<T>) f.get(list);
            return adapter == null ? new ArrayList<T>() : adapter.getDatas();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the list holds at least n items. */
    protected static <T> List<T> waitForItems(String what, ZRecyclerView list, int n) {
        waitFor(what, () -> items(list).size() >= n);
        return items(list);
    }

    private static RecyclerView layOut(ZRecyclerView list, int height) {
        RecyclerView rv = list.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
        return rv;
    }

    /** Scrolls the list to its end, as a user does to load more. */
    protected static void scrollToEnd(ZRecyclerView list) {
        layOut(list, 600).scrollBy(0, 100000);
    }

    /** Lays the list out and clicks the row that shows the text. */
    protected static void clickRow(ZRecyclerView list, String text) {
        RecyclerView rv = layOut(list, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (findText(rv.getChildAt(i), text) != null) {
                click(rv.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + "; rows: " + texts(rv));
    }

    /** The first TextView under root whose text contains s, or null. */
    protected static TextView findText(View root, String s) {
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().contains(s)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static void type(Activity a, int id, String s) {
        EditText et = a.findViewById(id);
        assertNotNull(et);
        et.setText(s);
    }

    /** Clicks the button with this text in the dialog shown last. */
    protected static void confirm(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View b = null;
        for (View v : d.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && button.equals(((TextView) v).getText().toString())) {
                b = v;
            }
        }
        assertNotNull("no button " + button, b);
        click(b);
    }

    /** Drops the system's permission prompts (MainActivity asks for location and phone state) from the started screens. */
    private static void skipPermissionPrompts() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent i;
        while ((i = app.peekNextStartedActivity()) != null && i.getComponent() == null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
            app.getNextStartedActivity();
        }
    }

    /** The activity that the app started last, created and shown as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        skipPermissionPrompts();
        return AppTest.next(type);
    }

    /** The intent of the screen the app started last, without creating it. */
    protected static Intent started() {
        skipPermissionPrompts();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app has started another screen (after a request). */
    protected static void waitForStart(String what) {
        waitFor(what, () -> {
            skipPermissionPrompts();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
    }

    /** A GET to the stand-in as the app would send it (with the user's token): the reply's body. */
    protected static String standIn(String url, String token) {
        java.net.URI u = java.net.URI.create(url);
        okhttp3.Request.Builder b = new okhttp3.Request.Builder()
                .url(server.url() + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery()))
                .header("Host", u.getPort() < 0 ? u.getHost() : u.getHost() + ":" + u.getPort());
        if (token != null) {
            b.header("token", token);
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a screen's result to the screen that started it for a result, as Android does. */
    protected static void returnResult(Activity from, Activity to) {
        answer(to, from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Answers a request that a screen started for a result (a system screen: picker, crop) as Android does. */
    protected static void answer(Activity to, Intent request, int resultCode, Intent data) {
        shadowOf(to).receiveResult(request, resultCode, data);
        settle();
    }
}
