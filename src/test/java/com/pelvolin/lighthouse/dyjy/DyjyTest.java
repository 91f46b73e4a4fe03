package com.pelvolin.lighthouse.dyjy;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * dyjy through the app's own screens: the DYJY tile put on the home grid the way the app square
 * saves it, tapped on the news tab, then the module's screens.
 */
public abstract class DyjyTest extends AppTest {
    private static int members;

    /**
     * A new party member in the stand-in (a copy of zhangjianguo with its own name), so that a test
     * starts from a learner with no study yet.
     */
    protected static String newMember() {
        return account("zhangjianguo", "dymember" + (++members));
    }

    /** A portal account named username, a copy of the seed user like (zhaoming for Zaozhuang), if there is none yet. */
    protected static String account(String like, String username) {
        if (server.accounts.byName(username) == null) {
            JsonObject u = server.accounts.byName(like).deepCopy();
            int n = ++members;
            u.addProperty("username", username);
            u.addProperty("user_id", "dy" + n);
            u.addProperty("name", "党员" + n);
            u.addProperty("phone", String.format("1371%07d", n));
            server.accounts.users().add(u);
        }
        return username;
    }

    /** Logs in, adds the DYJY tile to "my items" as AppsActivity saves them, and opens the home screen. */
    protected static MainActivity home(String user) {
        login(user);
        ArrayList<AppsItemEntity> mine = AppsItemMgr.getMyItems(false);
        for (AppsItemEntity e : AppsItemMgr.getAllItems()) {
            if ("DYJY".equals(e.appId)) {
                mine.add(0, e);
            }
        }
        AppsItemMgr.saveMyItems(mine);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home screen's "党员教育" tile, once the news header shows the app grid. */
    protected static View dyjyTile(MainActivity main) {
        ZRecyclerView news = main.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the app grid", () -> news.getHeaderLayout() != null && findText(news.getHeaderLayout(), "党员教育") != null);
        forgetStarted();
        return findText(news.getHeaderLayout(), "党员教育");
    }

    /** Logs in, taps the DYJY tile on the home screen and opens the party-member education screen. */
    protected static DYJYMainActivity openDyjy(String user) {
        click(dyjyTile(home(user)));
        return nextStarted(DYJYMainActivity.class);
    }

    /** Shows a tab of the DYJY screen (as the user taps it) and gives its page. */
    protected static View tab(DYJYMainActivity dyjy, String title, int position) {
        click(findText(dyjy.findViewById(R.id.view_tabview), title));
        return dyjy.getFragByPosition(position).getView();
    }

    /** Taps a view as a finger would: the click goes to it or to the nearest parent that listens for clicks. */
    protected static void tap(View v) {
        assertNotNull(v);
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        click(target);
    }

    /** Taps the tab with that title of a TabLayout under root. */
    protected static void selectTab(View root, String title) {
        TextView label = findText(root, title);
        assertNotNull("no tab " + title, label);
        click((View) label.getParent());
    }

    /** Waits until the app has started another activity. */
    protected static void waitForStart() {
        waitFor("a screen to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    protected static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Waits for the text to show in the activity's window. */
    protected static TextView waitForText(Activity a, String text) {
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> findText(a, text) != null);
        return findText(a, text);
    }

    /** The view that the latest popup shows. */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p.getContentView();
    }

    /** The TextView with that text in a list's rows, or null. */
    protected static TextView listText(ZRecyclerView list, String text) {
        return list == null ? null : findText(layoutList(list.getRecyclerView()), text);
    }

    /** The data row of a list that shows the text. */
    protected static View rowWith(ZRecyclerView list, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (findText(row(list, i), text) != null) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row with " + text);
    }
}
