/*
 * Converts dp and sp sizes to whole pixels, using the density values from the context's display
 * metrics.
 */
package com.pelvolin.frame.util;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of cutting the fraction
        // off. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5, where a plain cast would give
        // 4.
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
