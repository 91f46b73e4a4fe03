/*
 * Tests the rules beneath log-in by calling LoginMgr and UserMgr directly. Auto log-in is checked
 * with no token and with a rejected one. checkLogin is shown holding a gated action until a log-in
 * result returns. The accounts' roles map to the learning permissions. The login city, or a
 * located city when logged out, picks how many news sites the main screen shows.
 */
package com.pelvolin.lighthouse.master;

import android.support.v4.view.ViewPager;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.NewsListSiteFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.ZaoZhuangNewsFragment;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the log-in jobs rest on: LoginMgr's error paths, UserMgr's roles, the Zaozhuang rule. */
public class LoginRulesTest extends NewsTestBase {

    @Test
    public void autoLogInWithoutATokenAsksNothingAndWithAnUnknownOneLogsOut() {
        // no stored token: the listener hears at once, as no request is sent
        final Object[] heard = new Object[3];
        // Without a token the callback runs synchronously with ok false, needLogin false and an
        // empty message.
        LoginMgr.loginAuto((ok, needLogin, msg) -> {
            heard[0] = ok;
            heard[1] = needLogin;
            heard[2] = msg;
        });
        assertEquals(false, heard[0]);
        assertEquals(false, heard[1]);
        assertEquals("", heard[2]);

        // a token the server does not know: 403, logged out, and no call for the log-in screen
        login("wangfang");
        // A login comes first so there is a session for the rejected token to clear.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user_info", 0).edit()
                .putString("login_token", "tk-not-a-token").commit();
        heard[0] = null;
        LoginMgr.loginAuto((ok, needLogin, msg) -> {
            heard[0] = ok;
            heard[1] = needLogin;
        });
        // Still null right after the call, so this time the answer comes asynchronously, unlike
        // the no-token case.
        assertNull(heard[0]);
        waitFor("the refusal", () -> heard[0] != null);
        assertEquals(false, heard[0]);
        assertEquals(false, heard[1]);
        assertFalse(UserMgr.isLogin());
        assertNull(UserMgr.getTokenFromeFile());
    }

    @Test
    public void aGatedFeatureGoesOnOnlyOnceLoggedIn() {
        MainActivity main = main();
        // The counter lives in an array so the lambdas can change it.
        int[] ran = {0};
        // Logged out, checkLogin returns false, opens LoginActivity and holds the callback until a
        // result comes back.
        assertFalse(LoginMgr.checkLogin(main, () -> ran[0]++));
        LoginActivity login = next(LoginActivity.class);
        login.onBackPressed();  //不登录就返回
        // Backing out of the log-in screen returns a result without a login, so the held callback
        // never runs.
        returnResult(main, login);
        assertEquals(0, ran[0]);

        assertFalse(LoginMgr.checkLogin(main, () -> ran[0]++));
        login = next(LoginActivity.class);
        type(login, R.id.actylogin_username, "wangfang");
        type(login, R.id.actylogin_password, PASSWORD);
        click(login.findViewById(R.id.actylogin_login));
        waitFor("the log in", login::isFinishing);
        // Returning the successful log-in result runs the held callback once.
        returnResult(main, login);
        assertEquals(1, ran[0]);

        // logged in: at once; told the session is not to be trusted: the log-in screen again
        assertTrue(LoginMgr.checkLogin(main, () -> ran[0]++));
        assertEquals(2, ran[0]);
        assertFalse(LoginMgr.checkLogin(false, main, () -> ran[0]++));
        next(LoginActivity.class);
        // The callback waits for a log-in result that never comes here, so the count stays 2.
        assertEquals(2, ran[0]);
    }

    @Test
    public void rolesGiveTheLearningPermissions() {
        // The three accounts differ in roles. The first has both permissions and GBXX id
        // "gbxx-20002", the second has DYJY only and an empty GBXX id, and the third has neither.
        login("liweidong");
        assertTrue(UserMgr.isHasGBXXPermission());
        assertTrue(UserMgr.isHasDYJYPermission());
        assertEquals("gbxx-20002", UserMgr.getGBXXUserId());

        login("zhangjianguo");
        assertFalse(UserMgr.isHasGBXXPermission());
        assertTrue(UserMgr.isHasDYJYPermission());
        assertEquals("", UserMgr.getGBXXUserId());

        login("wangfang");
        assertFalse(UserMgr.isHasGBXXPermission());
        assertFalse(UserMgr.isHasDYJYPermission());

        // logout clears the session, the permissions and the stored token alike.
        UserMgr.logout();
        assertFalse(UserMgr.isLogin());
        assertFalse(UserMgr.isHasDYJYPermission());
        assertNull(UserMgr.getTokenFromeFile());
    }

    private static ViewPager sites(MainActivity main) {
        return main.findViewById(R.id.viewpager);
    }

    @Test
    public void aZaozhuangUserGetsSevenSitesWithZaozhuangNewsSecond() {
        // A user whose login city is Zaozhuang gets 7 site pages, with the Zaozhuang news page at
        // index 1.
        login("zhaoming");
        MainActivity main = main();
        assertEquals("枣庄市", UserMgr.getLoginCity());
        ViewPager pager = sites(main);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("枣庄新闻", pager.getAdapter().getPageTitle(1));

        pager.setCurrentItem(1);
        settle();
        // Page 0 of the main screen is the home fragment, and its page 1 is the Zaozhuang fragment
        // once selected.
        MainFragment home = (MainFragment) main.getFragByPosition(0);
        ZaoZhuangNewsFragment zz = (ZaoZhuangNewsFragment) home.getFragByPosition(1);
        ZRecyclerView list = zz.getView(R.id.pullLoadMoreRecyclerView);
        NewsBean first = (NewsBean) waitRows("the Zaozhuang news", list, 1).get(0);
        settle();
        clickRow(list, first.title);
        NewsDetailQRCodeWebActivity detail = next(NewsDetailQRCodeWebActivity.class);
        // The detail url is the Zaozhuang content path, then the item id, then ".html".
        assertEquals("http://zz.newsportal.example/r/cms/www/content/" + first.id + ".html", detail.getIntent().getStringExtra("url"));
    }

    @Test
    public void othersGetTenSitesAndALocatedZaozhuangCountsOnlyWhenLoggedOut() {
        // Logged out, a located Zaozhuang gives 7 sites. A logged-in user from another city gets
        // 10 sites with a plain site fragment at page 1, so the located city counts only while
        // logged out.
        UserMgr.putLocationCity("枣庄市");
        try {
            ActivityController<MainActivity> out = Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(7, sites(out.get()).getAdapter().getCount());
            waitForRequests();
            // The logged-out screen is torn down before the login so it does not linger beside the
            // next main screen.
            out.pause().stop().destroy();

            login("zhangjianguo");
            MainActivity main = main();
            assertEquals("其他城市", UserMgr.getLoginCity());
            assertEquals(10, sites(main).getAdapter().getCount());
            assertTrue(((MainFragment) main.getFragByPosition(0)).getFragByPosition(1) instanceof NewsListSiteFragment);
        } finally {
            // The location city is reset even on failure, so later tests see none.
            UserMgr.putLocationCity(null);
        }
    }
}
