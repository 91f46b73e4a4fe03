/*
 * Hides or shows the soft keyboard through the system InputMethodManager. Showing it first gives
 * the view focus, then asks for the keyboard after a delay posted on that view.
 */
package com.pelvolin.frame.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyBoardUtil {

    public static void closeKeybord(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view that is attached to the window works here, because only its window token is
        // used. Nothing happens if the view is null.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入框获得焦点，稍后（界面显示后）弹出软键盘
     */
    public static void openKeybordWithDelay(final Context context, final View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first so that the focused view is the one the keyboard will type
        // into.
        view.requestFocus();
        // The request is posted on the view's own queue with a 300 ms delay, so it runs on the UI
        // thread after the screen has been laid out.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }
}
