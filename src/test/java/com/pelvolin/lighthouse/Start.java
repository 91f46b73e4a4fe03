/*
 * Before launch, this grants the location permissions and commits a seed user's token into
 * login_user_info, so the app starts logged in. Every step then runs the looper with settle or
 * waitFor before saving the window's decor view as a PNG. The launch screen, the news list, a
 * scrolled news list and the three other tabs are saved in that order.
 */
package com.pelvolin.lighthouse;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvolin.lighthouse.master.amodule.init.InitActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.Accounts;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app under Robolectric from its launcher intent, as Android starts
 * it, against the backend stand-in, with a stored log-in token; follows it from the launch screen
 * into MainActivity and its four tabs, and saves a picture of each screen under target/screens/.
 * Not part of the test run: {@code mvn test -Dtest=Start}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {
    private final File dir = new File("target/screens");

    @Test
    public void start() throws IOException {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the location permission checks already pass when the screens
        // ask.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String token = Accounts.tokenOf(server.accounts.byName("zhangjianguo"));
        // commit writes synchronously, so the token is stored before InitActivity is built below.
        app.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit().putString("login_token", token).commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built from the package's launcher intent, so InitActivity starts the way it would from
        // the home screen.
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        settle();
        save(init, "1-launch");
        // InitActivity starts MainActivity later, so this waits until a start is pending before
        // next creates that screen.
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        MainActivity main = next(MainActivity.class);
        // itemCount counts the inner adapter's items, so waiting for more than two allows for rows
        // beyond a header or footer.
        waitFor("the news list", () -> itemCount(main.findViewById(R.id.pullLoadMoreRecyclerView)) > 2);
        settle();
        save(main, "2-news");
        RecyclerView news = ((ZRecyclerView) main.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        ((LinearLayoutManager) news.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        // Scrolling to position 1 with offset 0 puts the second adapter row at the top for the
        // second news picture.
        settle();
        save(main, "3-news-items");
        ZTabView tabs = main.findViewById(R.id.view_tabview);
        String[] names = {"4-topics", "5-videos", "6-mine"};
        // Tabs 1 to 3 take names[0] to names[2]; tab 0, the news, was already saved above.
        for (int i = 1; i <= 3; i++) {
            tabs.getChildAt(i).performClick();
            settle();
            settle();
            save(main, names[i - 1]);
        }
        // the location report follows the location request's 20 s time-out
        for (int i = 0; i < 25; i++) {
            // Each settle advances 10 × 100 ms of looper clock, so 25 rounds cover about 25 s,
            // past the 20 s time-out.
            settle();
        }
    }

    /**
     * Returns 0 while no adapter is set, so waitFor can poll before the list has its data.
     */
    private static int itemCount(View v) {
        RecyclerView rv = ((ZRecyclerView) v).getRecyclerView();
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, about 720×1280 px for 360×640 dp at
        // xhdpi; a window not yet laid out has width 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Each PNG of the same name from an earlier run is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
