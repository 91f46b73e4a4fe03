/*
 * Checks through Robolectric that the app's screens set up their toolbar and click handling. The
 * first test compares a screen that has a toolbar with one that has none, and the second reaches a
 * view on a tab and checks its click.
 */
package com.pelvolin.lighthouse.common;

import android.view.View;

import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.AboutUsActivity;
import com.zcolin.gui.ZTabView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** @ActivityParam and @ZClick on the app's own screens. */
public class BaseActivityTest extends AppTest {

    /**
     * AboutUsActivity should show the toolbar, with a left button that finishes it. MainActivity
     * has neither the toolbar view nor an action bar, so both lookups return null.
     */
    @Test
    public void activityParamDecidesTheToolbar() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.rl_toolbar).getVisibility());
        assertTrue(about.getSupportActionBar().isShowing());
        click(about.findViewById(R.id.toolbar_btn_left));
        assertTrue(about.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(main.findViewById(R.id.rl_toolbar));
        assertNull(main.getSupportActionBar());
    }

    @Test
    public void zClickMethodsRunOnTheirViewsClicks() {
        // A logged-in user is needed; iv_model is reached by selecting the fourth child (index 3)
        // of the tab view.
        login("zhangjianguo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZTabView tabs = main.findViewById(R.id.view_tabview);
        click(tabs.getChildAt(3));
        // Lets the tab switch finish before iv_model is looked up and clicked.
        settle();
        click(main.findViewById(R.id.iv_model));
        assertEquals("灯塔学习标兵，党的十九大精神学习竞赛获得", lastToast());
    }
}
