/*
 * Covers the password change screen reached from the mine tab's fourth item and the settings row.
 * open() walks main screen, settings and change screen in that order; fill() types the old
 * password, the new one and its repeat, then submits. Outcomes are judged by what the server's
 * account store accepts at login, not only by the toasts.
 */
package com.pelvolin.lighthouse.master;

import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.SettingActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.VerifyingPasswordActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Change the password from the settings; the server's refusal shows, a change logs out. */
public class PasswordTest extends MineBase {

    @Test
    public void aChangedPasswordIsStoredAndLogsOut() {
        String user = newUser("wangfang");
        login(user);
        VerifyingPasswordActivity change = open();

        fill(change, "wrongpass1", "abc12345", "abc12345");
        // A wrong old password is refused by the server, and the new password must not log in
        // afterwards.
        waitFor("the refusal", () -> "原密码错误".equals(lastToast()));
        assertNull(server.accounts.login(user, "abc12345"));

        // PASSWORD is the account's current password as newUser created it, so this attempt
        // passes.
        fill(change, PASSWORD, "abc12345", "abc12345");
        waitFor("the change", () -> "密码修改成功".equals(lastToast()));
        assertNotNull(server.accounts.login(user, "abc12345"));
        // Confirming the success dialog logs the user out and starts LoginActivity.
        clickDialog("确定");
        assertFalse(UserMgr.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewPasswordMustMixLettersAndDigitsAndBeTypedTwice() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.tv_item_4));
        SettingActivity loggedOut = next(SettingActivity.class);
        // Before any login the settings screen hides the password row, so a logged-out user cannot
        // reach the change.
        assertEquals(View.GONE, loggedOut.findViewById(R.id.zkeyvalue_verifying_password).getVisibility());

        String user = newUser("wangfang");
        login(user);
        VerifyingPasswordActivity change = open();
        fill(change, PASSWORD, "abcdefgh", "abcdefgh");
        // Letters only fail the local format rule; the toast is read without a wait because no
        // request is sent.
        assertEquals("请输入新密码，字母与数字的组合，且密码长度在8~18之间！", lastToast());
        fill(change, PASSWORD, "abc12345", "abc12346");
        assertEquals("两次输入的新密码不一致！", lastToast());
        settle();
        // After both refusals the account still logs in with its old password.
        assertNotNull(server.accounts.login(user, PASSWORD));
    }

    private static VerifyingPasswordActivity open() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.tv_item_4));
        SettingActivity setting = next(SettingActivity.class);
        click(setting.findViewById(R.id.zkeyvalue_verifying_password));
        return next(VerifyingPasswordActivity.class);
    }

    /**
     * All three fields are set before the commit click, since the checks run on commit.
     */
    private static void fill(VerifyingPasswordActivity a, String old, String password, String again) {
        ((EditText) a.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) a.findViewById(R.id.et_new_password_again)).setText(again);
        click(a.findViewById(R.id.btn_commit));
    }
}
