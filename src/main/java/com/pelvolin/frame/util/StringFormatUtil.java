/*
 * Formats a number with at most two decimals and no trailing zeros: 3.14159 gives "3.14" and 2.0
 * gives "2". The decimal sign follows the default locale.
 */
package com.pelvolin.frame.util;

import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class StringFormatUtil {

    /**
     * 最多保留两位小数，去掉末尾的 0，如 1.5、2、3.14
     */
    public static String formatFloat(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
