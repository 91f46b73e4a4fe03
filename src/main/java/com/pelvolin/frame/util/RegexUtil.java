/*
 * Checks text against a mobile phone number format.
 */
package com.pelvolin.frame.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtil {

    /**
     * The text must be exactly 11 digits, a 1 and then a digit from 3 to 9. For example,
     * "13800000000" passes and "12800000000" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号（11 位，1 开头）
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
