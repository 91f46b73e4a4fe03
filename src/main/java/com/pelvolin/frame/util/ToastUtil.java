/*
 * Shows short or long toasts from any thread, always on the main thread, using the application
 * context.
 */
package com.pelvolin.frame.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvolin.frame.app.BaseApp;

/**
 * Toast 提示，可在任意线程调用；空文字不提示
 */
public class ToastUtil {

    public static void toastShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(final String msg, final int duration) {
        // TextUtils.isEmpty treats null and "" the same, so neither one shows a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApp.APP_CONTEXT, msg, duration).show();
            }
        };
        // When the caller is already on the main thread, the toast is shown at once and keeps its
        // order with other UI work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            // From any other thread the toast is posted to the main looper, because a toast needs
            // a thread that has a Looper.
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
