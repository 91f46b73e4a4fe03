/*
 * Each formatting and parsing helper creates a new SimpleDateFormat with the default locale, and
 * the calculation helpers work on Calendar objects in the default time zone. Formatting a null
 * Date or Calendar returns null instead of throwing.
 */
package com.pelvolin.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间。时间参数为毫秒时间戳；getDate 的格式为 yyyy-MM-dd，getDateTime 默认格式为 yyyy-MM-dd HH:mm:ss
 */
public class CalendarUtil {

    public static final String DATE_PATTERN      = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date getNow() {
        return new Date();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    //========================================= 格式化 =========================================

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getDate() {
        return format(new Date(), DATE_PATTERN);
    }

    public static String getDate(long time) {
        return format(new Date(time), DATE_PATTERN);
    }

    public static String getDate(Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String getDate(Calendar calendar) {
        return calendar == null ? null : format(calendar.getTime(), DATE_PATTERN);
    }

    /**
     * 当前时间，按 pattern 格式化
     */
    public static String getDateTime(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime(Date date) {
        return format(date, DATE_TIME_PATTERN);
    }

    public static String getDateTime(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    public static String getDateTime(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * 按 pattern 解析，失败时返回 null
     */
    public static Date parse(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default and ignores text after a match, so an
            // out-of-range field rolls over and trailing characters are accepted.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    //========================================= 计算 =========================================

    public static Calendar getCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * time 所在的那一天的 hour:minute:second（毫秒为 0）
     */
    public static Calendar getCalendarWithTime(long time, int hour, int minute, int second) {
        Calendar calendar = getCalendar(time);
        // HOUR_OF_DAY takes a 24-hour value.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 本月的最后一天（时间为现在的时间）
     */
    public static Calendar getMonthLastDay() {
        return getMonthLastDay(Calendar.getInstance());
    }

    /**
     * calendar 所在月的最后一天（时间不变），返回新的对象
     */
    public static Calendar getMonthLastDay(Calendar calendar) {
        // Works on a clone, so the caller's calendar is not changed.
        Calendar last = (Calendar) calendar.clone();
        // getActualMaximum follows the real month length, so February gives 28 or 29 depending on
        // the year.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        return last;
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries across month and year boundaries, and a negative days value moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 两个日期相差的天数（只按日期计，不看时分秒），c1 晚于 c2 时为正
     */
    public static long diffDays(Calendar c1, Calendar c2) {
        // After dayStart both values are exact multiples of a day apart, so the integer division
        // is exact. A negative result means c1 is earlier than c2.
        return (dayStart(c1) - dayStart(c2)) / (24L * 60 * 60 * 1000);
    }

    /**
     * Returns local midnight of that day, expressed as if it were UTC. Across a daylight-saving
     * change two real midnights can be 23 hours apart, which would truncate to 0 days; adding the
     * offsets makes the gap exactly 24 hours.
     */
    private static long dayStart(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        // clear resets every field, including hour and milliseconds, so the set below yields
        // midnight.
        c.clear();
        c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 用 UTC 偏移消除夏令时的影响
        return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    }

    /**
     * A null date returns null.
     */
    private static String format(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
