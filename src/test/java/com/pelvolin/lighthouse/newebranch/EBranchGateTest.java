/*
 * Checks the gate behind the home screen's "我的e支部" tile. A user whose branch is not open gets the
 * app's refusal toast and no screen. A logged-out user is sent to LoginActivity first and, after a
 * successful log in, reaches NewEBranchMainActivity. Results are handed between screens through
 * Robolectric shadows.
 */
package com.pelvolin.lighthouse.newebranch;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gate of the "我的e支部" tile: log in, then the branch-status check (EBranchApiMgr.getDredgeStatus). */
public class EBranchGateTest extends EBranchTestBase {

    @Test
    public void aBranchThatIsNotOpenIsRefusedWithTheAppsMessage() {
        login("zhaoming");
        MainActivity main = mainScreen();
        click(find(main, "我的e支部"));
        // The refusal shows only as a toast; settle then runs pending work so that a late screen
        // start would still be caught by the null check.
        waitFor("the refusal", () -> "当前党支部未开通，请联系支部管理员！".equals(lastToast()));
        settle();
        assertNull("no e-branch screen may open", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLoggedOutUserLogsInFirstAndThenEntersHisBranch() {
        // Precondition: no log in is stored, otherwise LoginActivity would not be the next screen.
        assertFalse(UserMgr.isLogin());
        MainActivity main = mainScreen();
        clickEBranchTile(main);
        // The intent is peeked before next takes it off the queue, because receiveResult below
        // needs the very intent the home screen started.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LoginActivity login = next(LoginActivity.class);

        ((EditText) login.findViewById(R.id.actylogin_username)).setText("zhangjianguo");
        ((EditText) login.findViewById(R.id.actylogin_password)).setText(PASSWORD);
        click(login.findViewById(R.id.actylogin_login));
        // The log-in screen closes itself after a successful log in; its result code must be
        // RESULT_OK for the home screen to go on.
        waitFor("the log-in screen to close", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserMgr.isLogin());

        // Android hands the log-in screen's result back to the home screen, which goes on through the branch check
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        nextStarted(NewEBranchMainActivity.class);
    }
}
