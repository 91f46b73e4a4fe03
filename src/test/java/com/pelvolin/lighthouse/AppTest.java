package com.pelvolin.lighthouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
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
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started (expected " + type.getSimpleName() + ")", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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
}
