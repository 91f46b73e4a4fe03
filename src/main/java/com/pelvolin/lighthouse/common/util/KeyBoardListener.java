/*
 * Applies AndroidBug5497Workaround to the given activity when init is called, which should happen
 * after the content view exists.
 */
package com.pelvolin.lighthouse.common.util;

import android.app.Activity;

/**
 * 沉浸式页面中软键盘弹出时，调整内容高度使输入框不被键盘遮住
 */
public class KeyBoardListener {

    private final Activity activity;

    public KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在setContentView之后调用
     */
    public void init() {
        AndroidBug5497Workaround.assistActivity(activity);
    }
}
