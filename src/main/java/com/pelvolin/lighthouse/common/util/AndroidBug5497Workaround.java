/*
 * Keeps an Activity's content above the soft keyboard by resizing its content view on global
 * layouts. The instance lives on through the layout listener it registers; when the visible window
 * height changes, the view's height becomes that visible height if over a quarter of the screen is
 * hidden, else the full root height.
 */
package com.pelvolin.lighthouse.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 功能：修改沉浸式，导致底部虚拟键盘盖住画面无法进行输入的bug<br>
 */
public class AndroidBug5497Workaround {
    /**
     * Call after the content view is set, since the first child of android.R.id.content must
     * exist.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            // Example: root 1920 and visible 1100 give a difference of 820, above 480, so the
            // height becomes 1100; visible 1800 gives 120, so the height returns to 1920.
            if (heightDifference > (rootViewHeight / 4)) {
                frameLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
