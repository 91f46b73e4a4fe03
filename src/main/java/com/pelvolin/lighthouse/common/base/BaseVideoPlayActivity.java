/*
 * In onCreate, sets the subclass's layout first and then asks the subclass for its player, so
 * initPlayer can look up views in that layout. setContentView skips reloading a layout id that is
 * already set.
 */
package com.pelvolin.lighthouse.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zplayer.library.ZPlayer;

/**
 * 视频播放页的基类：onCreate中设置getContentViewId()的布局，再由initPlayer()取得播放器
 */
public abstract class BaseVideoPlayActivity extends BaseActivity {

    protected ZPlayer player;

    private int contentViewId;

    protected abstract int getContentViewId();

    protected abstract ZPlayer initPlayer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        player = initPlayer();
    }

    /**
     * 布局已由本类按getContentViewId()设置，子类再设置同一个布局时不重新加载，
     * 否则initPlayer中取得的控件和播放器都会被新布局替换掉
     */
    @Override
    public void setContentView(int layoutResID) {
        // Zero means no layout has been set yet. For example, a subclass that calls
        // setContentView(getContentViewId()) again in its own onCreate, after super returns, exits
        // here.
        if (contentViewId != 0 && layoutResID == contentViewId) {
            return;
        }
        contentViewId = layoutResID;
        super.setContentView(layoutResID);
    }
}
