package com.pelvolin.lighthouse.competition;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.competition.activity.CompetitionWebActivity;
import com.pelvolin.lighthouse.competition.activity.CompleteMessageActivity;
import com.pelvolin.lighthouse.competition.fragment.ItemFragment;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the contest tests share: the contest home opened through the app's tile dispatch, dialogs, answering. */
public abstract class CompetitionTestBase extends AppTest {

    /** The contest home as the app opens it: the "XXDT" tile (built, but left out of the tile list) through AppsItemMgr. */
    protected static ActivityController<CompetitionActivity> home() {
        // a user who has already let the home screen locate the phone and read its state
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppsItemEntity tile = new AppsItemEntity();
        tile.appId = "XXDT";
        AppsItemMgr.onItemClick(main, tile);
        return nextController(CompetitionActivity.class);
    }

    /** The home shown again after a screen on top of it closed. */
    protected static void returnTo(ActivityController<? extends Activity> c) {
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The identity dialog with this identity ("党员" / "群众") confirmed. 正式答题 only says the contest has ended,
     * so the dialog behind it is opened directly (the home's private diaLogshow()).
     */
    protected static void startAs(CompetitionActivity home, String identity) {
        try {
            Method show = CompetitionActivity.class.getDeclaredMethod("diaLogshow");
            show.setAccessible(true);
            show.invoke(home);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pick = identityDialog();
        assertNotNull("no identity dialog shown", pick);
        Spinner spinner = pick.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (identity.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        click(pick.findViewById(R.id.bt_submit));
        assertFalse(pick.isShowing());
    }

    /** The identity dialog shown, known by its spinner (the home's notice may come up before or after it), or null. */
    protected static Dialog identityDialog() {
        Dialog pick = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.spinner) != null) {
                pick = d;
            }
        }
        return pick;
    }

    /** Logs in on the log-in screen the home started, and hands its result back as Android would. */
    protected static void logInOnScreen(CompetitionActivity home, String user) {
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.actylogin_username)).setText(user);
        ((EditText) login.findViewById(R.id.actylogin_password)).setText(PASSWORD);
        click(login.findViewById(R.id.actylogin_login));
        waitFor("the log-in screen to close", login::isFinishing);
        returnResult(home, login);
    }

    /** A non-member's way in: 群众, then the phone entry; the answer screen it starts, or null when none started. */
    protected static AnswerActivity startAsNonMember(CompetitionActivity home, String phone) {
        startAs(home, "群众");
        CompleteMessageActivity entry = next(CompleteMessageActivity.class);
        ((EditText) entry.findViewById(R.id.et_phone)).setText(phone);
        int toasts = ShadowToast.shownToastCount();
        click(entry.findViewById(R.id.bt_exam));
        waitFor("the game to start or be refused", () -> entry.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return entry.isFinishing() ? next(AnswerActivity.class) : null;
    }

    /** The number in the home's "您有N次答题机会". */
    protected static int chances(CompetitionActivity home) {
        String s = text(home.findViewById(R.id.tv_chance));
        return s.matches("您有\\d+次答题机会") ? Integer.parseInt(s.replaceAll("\\D", "")) : -1;
    }

    /** Waits for a shown dialog whose window holds the text. */
    protected static Dialog dialogWith(String text) {
        waitFor("a dialog showing " + text, () -> shownDialog(text) != null);
        return shownDialog(text);
    }

    private static Dialog shownDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** Clicks the button of a dialog that reads the given text. */
    protected static void clickIn(Dialog dialog, String button) {
        click(find(dialog.getWindow().getDecorView(), button));
    }

    // ---------------------------------------------------------------------------------------------
    // answering

    /** The question page the answer screen shows. */
    protected static View page(AnswerActivity a) {
        ItemFragment f = (ItemFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull("no question shown", f);
        return f.getView();
    }

    /** Waits until the answer screen shows question pos (0-based) of total. */
    protected static View waitForQuestion(AnswerActivity a, int pos, int total) {
        waitFor("question " + (pos + 1), () -> {
            ItemFragment f = (ItemFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
            return f != null && f.getView() != null && text(f.getView().findViewById(R.id.tvTitle)).equals((pos + 1) + "/" + total);
        });
        return page(a);
    }

    /** Picks the options (e.g. "A,C") on the page shown, as a user taps their rows. */
    protected static void choose(View page, String answer) {
        View box = page.findViewById(R.id.single).getVisibility() == View.VISIBLE ? page.findViewById(R.id.single) : page.findViewById(R.id.multi);
        LinearLayout rows = box.findViewById(R.id.ll_layout);
        for (String option : answer.split(",")) {
            View row = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (text(rows.getChildAt(i).findViewById(R.id.tv_option_sign)).equals(option)) {
                    row = rows.getChildAt(i);
                }
            }
            assertNotNull("no option " + option, row);
            click(row);
        }
    }

    /** Answers every question with the answer function, pressing 下一题 / 交卷 after each. */
    protected static void answerAll(AnswerActivity a, Function<EXAMBean.DataBean.SubjectInfoListBean, String> answer) {
        int total = a.getDatas().size();
        for (int i = 0; i < total; i++) {
            View page = waitForQuestion(a, i, total);
            choose(page, answer.apply(a.getData(i)));
            click(page.findViewById(R.id.next));
        }
    }

    /** The options the app itself marks right ("1") for a question it got with its answers. */
    protected static String marked(EXAMBean.DataBean.SubjectInfoListBean q) {
        StringBuilder sb = new StringBuilder();
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean o : q.getOptionInfoList()) {
            if ("1".equals(o.getIsRight())) {
                sb.append(sb.length() == 0 ? "" : ",").append(o.getOptionType());
            }
        }
        return sb.toString();
    }

    /** A wrong answer to a question with this key. */
    protected static String wrong(String key) {
        return key.equals("B") ? "A" : "B";
    }

    /** The stored answers of the question bank (the stand-in's seed data), by question id. */
    protected static Map<String, String> answerKey() {
        Map<String, String> key = new HashMap<>();
        try (Reader r = new FileReader("stubs/server/data/quiz.json")) {
            JsonObject quiz = JsonParser.parseReader(r).getAsJsonObject();
            for (JsonElement e : quiz.getAsJsonArray("subjects")) {
                key.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("answer").getAsString());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return key;
    }

    /** The address the web screen loaded last (a WebView shows nothing under Robolectric), or null. */
    protected static String loadedUrl(CompetitionWebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
