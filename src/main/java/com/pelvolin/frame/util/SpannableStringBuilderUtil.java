/*
 * Builds a styled text one piece at a time. Each append adds text to one shared
 * SpannableStringBuilder and marks only that new range with its own span, and build() returns the
 * result.
 */
package com.pelvolin.frame.util;

import android.support.annotation.StyleRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;

import com.pelvolin.frame.app.BaseApp;

/**
 * 逐段拼接带样式的文字
 */
public class SpannableStringBuilderUtil {

    /**
     * There is one builder for each helper instance, and all appends add to it in the order they
     * are made.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * 追加一段文字，使用 style（TextAppearance 样式：字号、颜色等）
     */
    public SpannableStringBuilderUtil appendStyle(String text, @StyleRes int style) {
        return append(text, new TextAppearanceSpan(BaseApp.APP_CONTEXT, style));
    }

    /**
     * 追加一段文字，字号为 px 像素
     */
    public SpannableStringBuilderUtil appendTextSize(String text, int px) {
        return append(text, new AbsoluteSizeSpan(px));
    }

    public SpannableStringBuilder build() {
        // The same builder is returned, not a copy, so appending after build() still changes text
        // that was already handed out.
        return builder;
    }

    private SpannableStringBuilderUtil append(String text, Object span) {
        // Null or empty text is skipped and no span is added, so a chain of calls can go on past
        // missing values.
        if (text == null || text.length() == 0) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        // The span covers only this piece: appending "Total " and then "12" marks 0-6 and 6-8.
        // EXCLUSIVE_EXCLUSIVE keeps text added later at either edge from taking on this style.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
