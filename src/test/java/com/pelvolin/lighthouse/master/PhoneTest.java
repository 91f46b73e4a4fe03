/*
 * Covers changing the phone number on the screen reached through the mine tab, settings and the
 * phone row, which open() walks in order. The code the server records for a number is read back
 * and typed in, so a success needs no real SMS. A successful change ends in a dialog whose
 * confirmation logs the user out; refusals leave the login and the accounts as they were.
 */
package com.pelvolin.lighthouse.master;

import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.SettingActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.VerifyingPhoneActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the phone number with a verification code; a change logs out. */
public class PhoneTest extends MineBase {

    @Test
    public void aNewPhoneWithItsCodeIsStoredAndLogsOut() {
        String user = newUser("wangfang");
        login(user);
        VerifyingPhoneActivity change = open();
        String phone = newPhone();
        ((EditText) change.findViewById(R.id.et_phone)).setText(phone);
        click(change.findViewById(R.id.btn_getverifycode));
        // The server records a code for the number once the request lands; only then does the
        // button show its countdown text.
        waitFor("the code sent", () -> server.accounts.lastCode(phone) != null);
        settle();
        assertTrue(text(change.findViewById(R.id.btn_getverifycode)).startsWith("重新获取("));

        ((EditText) change.findViewById(R.id.et_verifycode)).setText(server.accounts.lastCode(phone));
        click(change.findViewById(R.id.btn_commit));
        waitFor("the change", () -> "更换手机号成功!".equals(lastToast()));
        assertEquals(phone, server.accounts.byName(user).get("phone").getAsString());
        clickDialog("确定");
        assertFalse(UserMgr.isLogin());
        // The logout also clears the stored login name, not only the login flag.
        assertNull(UserMgr.getLoginName());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTakenPhoneOrAWrongCodeIsRefused() {
        String user = newUser("wangfang");
        login(user);
        VerifyingPhoneActivity change = open();
        EditText phone = change.findViewById(R.id.et_phone);
        phone.setText("1380531");
        click(change.findViewById(R.id.btn_getverifycode));
        // Seven digits fail the local format check; the toast is immediate because no request is
        // sent.
        assertEquals("手机号格式不正确！", lastToast());

        phone.setText("13805310002");
        click(change.findViewById(R.id.btn_getverifycode));
        // This number already belongs to an account, so the server refuses to send a code.
        waitFor("the refusal", () -> "该手机号已注册".equals(lastToast()));

        String free = newPhone();
        phone.setText(free);
        ((EditText) change.findViewById(R.id.et_verifycode)).setText("000000");
        click(change.findViewById(R.id.btn_commit));
        // A code the server never issued is refused; the user stays logged in and no account is
        // found under the free number.
        waitFor("the refusal", () -> "验证码错误或已失效".equals(lastToast()));
        assertTrue(UserMgr.isLogin());
        assertNull(server.accounts.byName(free));
    }

    private static VerifyingPhoneActivity open() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.tv_item_4));
        SettingActivity setting = next(SettingActivity.class);
        click(setting.findViewById(R.id.zkeyvalue_verifying_phone));
        return next(VerifyingPhoneActivity.class);
    }
}
