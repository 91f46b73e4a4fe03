package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps that the master module's job tests share: the main screen, its tabs, lists and dialogs. */
public abstract class NewsTestBase extends AppTest {

    /** The main screen as the launcher opens it after InitActivity. */
    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void type(Activity a, int id, String s) {
        EditText et = a.findViewById(id);
        assertNotNull(et);
        et.setText(s);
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

    /** Answers a request that a screen started for a result (a system screen: picker, crop) as Android does. */
    protected static void answer(Activity to, Intent request, int resultCode, Intent data) {
        shadowOf(to).receiveResult(request, resultCode, data);
        settle();
    }
}
