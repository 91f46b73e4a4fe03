/*
 * Checks what the app-square tiles and the id-dispatched screens open. Tile tests start from
 * AppSquareTest.homeWithTiles() and click a tile by its label. The id-routed screens are reached
 * through AppsItemMgr.onItemClick with an entity that carries only an appId. Web screens are
 * checked through the ShadowWebView's last loaded URL and headers, not by rendering. Started
 * intents are read off the application shadow. The feedback test returns a login result to the
 * main screen by hand to continue the flow that onItemClick began.
 */
package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.AppsCommonToolBarWebActivity;
import com.pelvolin.lighthouse.common.activity.NewToolBarWebActivity;
import com.pelvolin.lighthouse.master.amodule.appsquare.activity.AppsActivity;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.ThirdWebActivity;
import com.pelvolin.lighthouse.master.amodule.partfeedback.PartyFeedBackActivity;
import com.pelvolin.lighthouse.master.amodule.rqgs.RQGSActivity;
import com.pelvolin.lighthouse.master.amodule.survey.SurveyActivity;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web-app tiles (toolbar pages, 党建书屋, the KSH apps, 学习强国) and the screens onItemClick opens by id (RQGS, ZXDC, DYYJFK). */
public class WebAppTest extends MineBase {

    @Test
    public void toolbarPagesAndTheBookHouseOpenTheirPages() {
        // Every tile in this test is clicked on the same main screen. Each click's screen is taken
        // with next().
        MainActivity main = AppSquareTest.homeWithTiles();
        click(find(main, "习近平新思想"));
        AppsCommonToolBarWebActivity xjp = next(AppsCommonToolBarWebActivity.class);
        assertEquals("http://www.12371.cn/special/xxzd/jh/", loaded(xjp));
        assertEquals("习近平新思想", text(xjp.findViewById(R.id.toolbar_title)));

        click(find(main, "党史教育"));
        assertEquals("http://www.12371.cn/dsxx/", loaded(next(AppsCommonToolBarWebActivity.class)));

        // The book-house tile opens a different web screen class than the two toolbar pages. Only
        // the start of its address is checked.
        click(find(main, "党建书屋"));
        NewToolBarWebActivity books = next(NewToolBarWebActivity.class);
        assertEquals("党建书屋", text(books.findViewById(R.id.toolbar_title)));
        assertTrue(loaded(books).startsWith("https://wk.bookan.com.cn/"));
    }

    @Test
    public void aKshAppOpensThroughTheSingleSignOnPage() {
        // The app needs a logged-in user here, since its page is loaded with the user's SSO token.
        login("zhangjianguo");
        MainActivity main = AppSquareTest.homeWithTiles();
        click(find(main, "更多"));
        AppsActivity square = next(AppsActivity.class);
        // This app is reached from the full square behind "更多", not from the home tiles.
        clickRow(square.findViewById(R.id.rv_other_apps), "可视化管理");
        ThirdWebActivity ksh = nextStarted(ThirdWebActivity.class);
        WebView web = ksh.findViewById(R.id.webView);
        // The target page travels as the web_url query parameter of the single-sign-on login page,
        // so the sign-on page is what gets loaded.
        assertEquals("https://sso.portal.example/sso/login?web_url=http://ksh.city-portal.example:93/#/meetinglist", shadowOf(web).getLastLoadedUrl());
        // The stored SSO token rides along as the x-auth-token header of that same load.
        assertEquals(UserMgr.getSSOAccessTokenFromeFile(), shadowOf(web).getLastAdditionalHttpHeaders().get("x-auth-token"));
    }

    @Test
    public void xuexiQiangguoStartsTheInstalledAppOrOffersTheDownload() {
        MainActivity main = AppSquareTest.homeWithTiles();
        click(find(main, "学习强国"));
        // With the external app not installed, the tile asks in a dialog. Answering 是 starts an
        // ACTION_VIEW intent to the download page.
        clickDialog("是");
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://h5.xuexi.cn/page/download.html", download.getDataString());

        // Registers an activity with a MAIN/LAUNCHER filter for the app's package in the shadow
        // package manager, so the app counts as installed. The second click then starts it
        // directly, with no dialog.
        ComponentName xuexi = new ComponentName("cn.xuexi.android", "cn.xuexi.android.MainActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(xuexi);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(xuexi, launcher);
        click(find(main, "学习强国"));
        assertEquals(xuexi, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void preAppointmentNoticesListTheirChannelInPages() {
        MainActivity main = mainScreen();
        // The entity from id() holds only appId, which is enough for onItemClick to open the
        // notice screen.
        AppsItemMgr.onItemClick(main, id("RQGS"));
        RQGSActivity rqgs = next(RQGSActivity.class);
        ZRecyclerView list = rqgs.findViewById(R.id.pullLoadMoreRecyclerView);
        // The first page holds 10 notices, and the second adds one row for a total of 11.
        waitFor("the notices", () -> rows(list) == 10);
        // pulled up as laid out on the test's phone-sized screen
        list.getRecyclerView().scrollBy(0, 1000000);
        waitFor("the second page", () -> rows(list) == 11);
        clickRow(list, "市管干部任职前公示（第一批）");
        // A notice row opens the QR-code news detail screen, which next() asserts.
        next(NewsDetailQRCodeWebActivity.class);
    }

    @Test
    public void theSurveyLoadsItsBundledPageWithTheMembersServer() {
        MainActivity main = mainScreen();
        AppsItemMgr.onItemClick(main, id("ZXDC"));
        SurveyActivity survey = next(SurveyActivity.class);
        // The survey loads its page from the app's assets, with the members' server passed as the
        // baseUrl query parameter.
        assertEquals("file:///android_asset/zzbapp/online.html?&baseUrl=http://portal.example/member", shadowOf((WebView) survey.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void partyFeedbackNeedsALoginAndGoesToTheMembersBranch() {
        MainActivity main = mainScreen();
        AppsItemMgr.onItemClick(main, id("DYYJFK"));
        // With nobody logged in, the DYYJFK id starts LoginActivity instead of the feedback
        // screen.
        Intent loginScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginScreen.getComponent().getClassName());
        login("zhangjianguo");
        // After logging in, RESULT_OK is delivered to the main screen for that login intent. This
        // makes the main screen go on to open the feedback screen.
        shadowOf(main).receiveResult(loginScreen, Activity.RESULT_OK, null);
        PartyFeedBackActivity feedback = next(PartyFeedBackActivity.class);
        // The target branch shown is the logged-in member's own branch.
        assertEquals("反馈至：历下区文化东路街道第一党支部", text(feedback.findViewById(R.id.tv_branchname)));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("建议支部活动室周末开放");
        click(feedback.findViewById(R.id.tv_commit));
        waitFor("the feedback sent", () -> "提交成功，您的意见已转至历下区文化东路街道第一党支部".equals(lastToast()));
        // A successful submit shows a toast naming the branch and finishes the screen.
        assertTrue(feedback.isFinishing());

        // This user is already logged in, so the feedback screen opens at once. With no branch of
        // her own, her submit is refused with a toast.
        login("wangfang");
        AppsItemMgr.onItemClick(main, id("DYYJFK"));
        PartyFeedBackActivity noBranch = next(PartyFeedBackActivity.class);
        ((EditText) noBranch.findViewById(R.id.et_content)).setText("建议增加线上学习内容");
        click(noBranch.findViewById(R.id.tv_commit));
        waitFor("the refusal", () -> "您还没有所属党组织，暂不能提交党员意见反馈".equals(lastToast()));
    }

    /**
     * The last URL the screen's WebView with id webView was asked to load.
     */
    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * A bare entity with only appId set. It differs from ZcfgkTest.tile, which looks up the real
     * tile.
     */
    private static AppsItemEntity id(String appId) {
        AppsItemEntity e = new AppsItemEntity();
        e.appId = appId;
        return e;
    }
}
