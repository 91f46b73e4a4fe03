/*
 * Starts the app as the launcher does. A known account's token is stored in the "login_user_info"
 * preferences, the launch intent is checked to target InitActivity, and that activity is built.
 * Once it has both verified the token and passed its minimum display time, it starts the main
 * screen. The user must then be logged in and the news list must fill past two rows.
 */
package com.pelvolin.lighthouse.master;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.init.InitActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen, auto log in with a stored token, then the news tab. */
public class LaunchTest extends AppTest {

    @Test
    public void launchLogsInWithTheStoredTokenAndShowsTheNews() {
        Application app = RuntimeEnvironment.getApplication();
        String token = Accounts.tokenOf(server.accounts.byName("zhangjianguo"));
        // commit writes synchronously, so the token is there before InitActivity reads it.
        app.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit().putString("login_token", token).commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        // peek leaves the started intent queued, so next() below can still take it.
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(init.isVerifyComplete && init.isReachMinimumTime);
        assertTrue(UserMgr.isLogin());
        assertEquals("zhangjianguo", UserMgr.getUserName());

        MainActivity main = next(MainActivity.class);
        ZRecyclerView list = main.findViewById(R.id.pullLoadMoreRecyclerView);
        // The adapter is null until the first load, hence the null check before the item count.
        waitFor("the news list", () -> list.getRecyclerView().getAdapter() != null && list.getRecyclerView().getAdapter().getItemCount() > 2);
    }
}
