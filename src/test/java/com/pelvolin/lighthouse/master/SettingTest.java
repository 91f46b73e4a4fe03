/*
 * Covers the settings screen: font size, no-picture mode, clearing the image cache and the update
 * check, then the about screen and the subscriptions. openSetting walks the mine tab to settings
 * and forgets what was started on the way, so later checks of started intents see only what
 * settings starts. Stored choices are read back through SPUtil with the keys the app uses.
 */
package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.AboutUsActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.FontSizeSettingActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.SettingActivity;
import com.pelvolin.lighthouse.master.amodule.personal.subscibe.SubscibeActivity;
import com.pelvolin.lighthouse.master.amodule.personal.subscibe.SubscibeSettingActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (font size, no-picture mode, clear cache, update), about and subscriptions. */
public class SettingTest extends MineBase {

    @Test
    public void fontSizeNoPictureModeAndClearingTheCache() throws IOException {
        // Glide is one per process; under Robolectric each test is a new app with its own cache directory
        Glide.tearDown();
        // A 2048-byte file in the image disk cache directory makes the cache row read "2.0KB".
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"))) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = openSetting();
        ZKeyValueView fontSize = setting.findViewById(R.id.zkeyvalue_fontsize);
        assertEquals("标准", text(fontSize.getTvValue()));
        ZKeyValueView cleanCache = setting.findViewById(R.id.zkeyvalue_cleancache);
        // The size is computed after the screen opens, so its text is awaited.
        waitFor("the cache size", () -> "2.0KB".equals(text(cleanCache.getTvValue())));

        // 正文字号: 第一项为"极大"
        click(fontSize);
        // The intent is peeked before next() takes it, so it can be passed to receiveResult below.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        FontSizeSettingActivity font = next(FontSizeSettingActivity.class);
        assertEquals("极大", text(font.findViewById(R.id.tv_fontsize_1)));
        assertTrue(font.findViewById(R.id.tv_fontsize_3).isSelected());
        click(font.findViewById(R.id.tv_fontsize_1));
        // The first choice is stored as 4 under content_font_size; 2 is only the default read when
        // nothing is stored.
        assertEquals(4, SPUtil.getInt("content_font_size", 2));
        assertTrue(font.findViewById(R.id.tv_fontsize_1).isSelected());
        assertFalse(font.findViewById(R.id.tv_fontsize_3).isSelected());
        assertEquals(Activity.RESULT_OK, shadowOf(font).getResultCode());
        // The result is handed back by hand, which makes settings show the new size.
        shadowOf(setting).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals("极大", text(fontSize.getTvValue()));

        // 无图模式
        click(setting.findViewById(R.id.zkeyvalue_nopic));
        assertTrue(SPUtil.getBoolean("setting_nopic", false));

        // 清除缓存
        click(cleanCache);
        clickDialog("确定");
        // After confirming, the row reads "0B" and the cache file is gone.
        waitFor("the cache cleared", () -> "0B".equals(text(cleanCache.getTvValue())));
        assertFalse(new File(cache, "picture.0").exists());
    }

    @Test
    public void anUpdateIsDownloadedAndAFileNotSignedAsThisAppIsNotInstalled() {
        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.zkeyvalue_update));
        waitFor("the update offer", () -> find(dialog(), "版本更新 1.1 版") != null);
        // The update offer sets the new-version flag and creates the cache directory the download
        // goes to.
        assertTrue(SPUtil.getBoolean("ishave_newversion", false));
        assertTrue(new File(PathConst.CACHE).isDirectory());
        clickDialog("立即升级");
        // The download ends with a failure toast: no package file is left and nothing is started
        // to install it.
        waitFor("the download checked", () -> "下载失败！".equals(lastToast()));
        assertFalse(new File(PathConst.CACHE + "lighthouse-1.1.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.zkeyvalue_about));
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("1.0版", text(about.findViewById(R.id.tv_versionname)));
    }

    /** Nothing in the app opens the subscriptions (first commit): the test starts the screen itself. */
    @Test
    public void twoSubscribedChannelsListTheNewsOfBoth() {
        SubscibeActivity subscribe = start(SubscibeActivity.class, new Intent());
        // Waits for the screen's first load before opening its channel settings.
        waitForRequests();
        clickToolbarRight(subscribe);
        SubscibeSettingActivity setting = next(SubscibeSettingActivity.class);
        // The channel's text view sits inside the clickable row, so the click goes to its parent.
        click((View) find(setting, "驻村工作").getParent());
        click((View) find(setting, "帮扶成效").getParent());
        returnResult(subscribe, setting);
        ZRecyclerView list = subscribe.findViewById(R.id.pullLoadMoreRecyclerView);
        // Two subscribed channels give two rows, and the items' channels are exactly those two.
        waitFor("the news of both channels", () -> rows(list) == 2);
        Set<String> channels = new HashSet<>();
        for (Object o : items(list)) {
            channels.add(((NewsBean) o).channel);
        }
        assertEquals(new HashSet<>(Arrays.asList("驻村工作", "帮扶成效")), channels);

        // the 基层 switch subscribes the channels of that site
        clickToolbarRight(subscribe);
        setting = next(SubscibeSettingActivity.class);
        click((View) find(setting, "基层").getParent());
        returnResult(subscribe, setting);
        // Subscribing the site's channels adds a third row.
        waitFor("the news of 基层 too", () -> rows(list) == 3);
    }

    private static SettingActivity openSetting() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.tv_item_4));
        SettingActivity setting = next(SettingActivity.class);
        // Forgetting the tab's and settings' own starts leaves later started-intent checks, such
        // as the null check after the failed download, seeing only what settings starts.
        forgetStarted();
        return setting;
    }
}
