package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.Robolectric;

/** Steps the tests of the master jobs share: the main screen, its "我的" tab, lists, dialogs, fresh users. */
public abstract class MineBase extends AppTest {

    /** MainActivity as the launcher opens it after InitActivity. */
    protected static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** MainActivity with the "我的" tab chosen, as a user taps it. */
    protected static MainActivity mineTab() {
        MainActivity main = mainScreen();
        tab(main, 3);
        forgetStarted();
        return main;
    }

    /** The row of a list that shows the text. */
    protected static View row(View list, String text) {
        RecyclerView rv = list instanceof ZRecyclerView ? ((ZRecyclerView) list).getRecyclerView() : (RecyclerView) list;
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the toolbar's right button of a screen (编辑/完成, the filter...). */
    protected static void clickToolbarRight(Activity a) {
        click(a.findViewById(R.id.toolbar_btn_right));
    }
}
