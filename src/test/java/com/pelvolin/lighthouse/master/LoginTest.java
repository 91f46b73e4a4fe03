/*
 * Walks the log-in flows from the "Mine" tab against the test server's accounts. A wrong password,
 * then the right one, logs in and fills the header. Registration is tried with a wrong code and
 * then the code the server recorded for the phone. A password reset on an account added to the
 * server is followed by a log-in with the new password. The server's refusal messages reach the
 * user as toasts, which the tests wait on.
 */
package com.pelvolin.lighthouse.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.login.ForgetPwdActivity;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.login.RegisterActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in, register with a verification code, reset a forgotten password. */
public class LoginTest extends NewsTestBase {

    /** "Mine" tab, logged out: its header opens the log-in screen. */
    private static LoginActivity openLogin(MainActivity main) {
        // Tab 3 is "Mine", and its header reads "立即登录" only while logged out.
        tab(main, 3);
        assertEquals("立即登录", text(main.findViewById(R.id.tv_username)));
        click(main.findViewById(R.id.tv_username));
        return next(LoginActivity.class);
    }

    @Test
    public void logInFromMineShowsTheServersMessageThenTheUser() {
        MainActivity main = main();
        LoginActivity login = openLogin(main);

        type(login, R.id.actylogin_username, "zhangjianguo");
        type(login, R.id.actylogin_password, "wrong-password");
        // A wrong password shows the server's message as a toast, leaves the user logged out and
        // keeps the screen open.
        click(login.findViewById(R.id.actylogin_login));
        waitFor("the server's refusal", () -> "用户名或密码错误".equals(lastToast()));
        assertFalse(UserMgr.isLogin());
        assertFalse(login.isFinishing());

        type(login, R.id.actylogin_password, PASSWORD);
        click(login.findViewById(R.id.actylogin_login));
        waitFor("the log in", login::isFinishing);
        assertTrue(UserMgr.isLogin());
        assertEquals("zhangjianguo", UserMgr.getLoginName());
        assertEquals("其他城市", UserMgr.getLoginCity());

        // The log-in result goes back to the main screen, which then shows the user's name and
        // branch in its header.
        returnResult(main, login);
        assertEquals("张建国", text(main.findViewById(R.id.tv_username)));
        assertEquals("历下区文化东路街道第一党支部", text(main.findViewById(R.id.tv_branchname)));
    }

    @Test
    public void registerWithTheCodeSentToThePhoneLogsTheNewUserIn() {
        MainActivity main = main();
        LoginActivity login = openLogin(main);
        click(login.findViewById(R.id.actylogin_register));
        RegisterActivity register = next(RegisterActivity.class);

        String phone = newPhone();
        type(register, R.id.et_phone, phone);
        click(register.findViewById(R.id.btn_getverifycode));
        // The code is read from the server's record for the phone, and the test waits because
        // sending it is asynchronous.
        waitFor("the verification code", () -> server.accounts.lastCode(phone) != null);
        String code = server.accounts.lastCode(phone);
        type(register, R.id.et_password, "abc12345");
        type(register, R.id.et_name, "孙立新");
        type(register, R.id.et_id, "370102199001011234");

        // Picks a code sure to differ from the real one: "111111" if the code is "000000",
        // otherwise "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(register, R.id.et_verifycode, wrong);
        click(register.findViewById(R.id.btn_register));
        waitFor("the server's refusal", () -> "验证码错误或已失效".equals(lastToast()));
        assertFalse(UserMgr.isLogin());

        type(register, R.id.et_verifycode, code);
        click(register.findViewById(R.id.btn_register));
        waitFor("the registration", register::isFinishing);
        assertTrue(UserMgr.isLogin());
        // The phone number becomes the user name, and the server keeps the typed name on the
        // record under that phone.
        assertEquals(phone, UserMgr.getUserName());
        assertEquals("孙立新", server.accounts.byName(phone).get("name").getAsString());

        // The registration result closes the log-in screen too.
        returnResult(login, register);
        assertTrue("the log-in screen closes once registered", login.isFinishing());
    }

    @Test
    public void resetAForgottenPasswordWithTheCodeThenLogInWithTheNewOne() {
        String phone = newPhone();
        JsonObject user = new JsonObject();
        // The account's id is "9" plus the phone from its fourth character on, and its username is
        // "u" plus the phone. It has an empty org code and no roles, and is added straight to the
        // server's users so the reset works on it.
        user.addProperty("user_id", "9" + phone.substring(3));
        user.addProperty("username", "u" + phone);
        user.addProperty("password", "old-pass-1");
        user.addProperty("name", "周红");
        user.addProperty("phone", phone);
        user.addProperty("org_code", "");
        user.add("roles", new JsonArray());
        server.accounts.users().add(user);

        MainActivity main = main();
        LoginActivity login = openLogin(main);
        click(login.findViewById(R.id.actylogin_forgetpassword));
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        type(forget, R.id.et_phone, phone);
        click(forget.findViewById(R.id.btn_getverifycode));
        waitFor("the verification code", () -> server.accounts.lastCode(phone) != null);
        type(forget, R.id.et_verifycode, server.accounts.lastCode(phone));
        type(forget, R.id.et_password, "new-pass-2");
        type(forget, R.id.et_password_confirm, "new-pass-2");
        click(forget.findViewById(R.id.btn_submit));
        waitFor("the reset", forget::isFinishing);
        assertEquals("密码修改成功!", lastToast());

        // The log-in uses the phone, yet the session's user name is the account's username, "u"
        // plus the phone.
        type(login, R.id.actylogin_username, phone);
        type(login, R.id.actylogin_password, "new-pass-2");
        click(login.findViewById(R.id.actylogin_login));
        waitFor("the log in with the new password", login::isFinishing);
        assertEquals("u" + phone, UserMgr.getUserName());
    }
}
