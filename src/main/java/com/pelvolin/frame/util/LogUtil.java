/*
 * Thin wrappers over android.util.Log, plus a helper that turns a Throwable's stack trace into a
 * String.
 */
package com.pelvolin.frame.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // non-null message.
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * 异常的堆栈文字
     */
    public static String ExceptionToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the whole trace, including every "Caused by" section, into the
        // StringWriter, and the result is that text. A null Throwable gives "".
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
