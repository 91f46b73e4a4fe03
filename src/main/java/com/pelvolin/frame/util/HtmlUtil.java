/*
 * Turns HTML text into a styled Spanned, or into plain text with the tags removed. On Android 7.0
 * and later it picks the flag-taking API.
 */
package com.pelvolin.frame.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * HTML 文字
 */
public class HtmlUtil {

    /**
     * HTML 转成可显示的带格式文字；null 视为空
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        // From API 24 the one-argument fromHtml is deprecated. FROM_HTML_MODE_LEGACY keeps the
        // same paragraph handling that the older call gives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * 去掉 HTML 标签后的纯文字
     */
    public static String fromHtmlWithoutHtml(String html) {
        // toString() drops the styling spans and keeps the visible text, so tags go away and
        // entities such as &amp; come back as their characters.
        return fromHtml(html).toString();
    }
}
