/*
 * Wraps MobclickAgent calls for page tracking, events, user sign-in and error reports, and adds a
 * simple duration timer. onEventStart records the current time in a shared static map under a
 * caller key; onEventEnd or onEventEndPos later reads that time, reports the elapsed whole seconds
 * as a numeric event and removes the key, so each start pairs with one end.
 */
package com.pelvolin.lighthouse.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：友盟-统计分析 <br>
 */
public class AnalyzeUtil {

    /**
     * 页面起始监测(用于监测Activity页面)
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * 页面结束监测(用于监测Activity页面)
     */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 页面起始监测(用于监测Fragment页面)
     */
    public static void onPageStart(String viewName) {
        MobclickAgent.onPageStart(viewName);
    }

    /**
     * 页面结束监测(用于监测Fragment页面)
     */
    public static void onPageEnd(String viewName) {
        MobclickAgent.onPageEnd(viewName);
    }

    /**
     * 事件统计，附带map参数
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * 事件统计，附带标签列表和数值
     */
    public static void onEvent(Context context, List<String> tagLabel, int duration, String eventId) {
        MobclickAgent.onEvent(context, tagLabel, duration, eventId);
    }

    /**
     * 自定义事件，可单独设定统计项
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }


    /**
     * 事件统计，附带标签
     */
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }


    /**
     * 支持将自定义事件的数值型参数进行加总统计
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map,
                                    int du) {
        MobclickAgent.onEventValue(context, eventId, map, du);
    }

    /**
     * Start times in milliseconds, keyed by the caller's key; a repeated start for the same key
     * overwrites the earlier time.
     */
    public static HashMap<String, Long> MAP_EVENTVALUE = new HashMap<>();
    public static void onEventStart(String keyValue){
        // The timestamp is wall-clock time, so a clock change between start and end alters the
        // reported duration.
        MAP_EVENTVALUE.put(keyValue, System.currentTimeMillis());
    }

    /**
     * @param keyValue :EventStart的keyValue
     */
    public static void onEventEnd(Context context, String keyValue, String eventId,
                                  Map<String, String> map){
        // An end with no matching start, or a second end for the same key, finds null and reports
        // nothing.
        if(MAP_EVENTVALUE.get(keyValue) != null){
            // Integer division truncates to whole seconds: a start at 10000 ms and an end at 13500
            // ms gives 3500 / 1000 = 3.
            long du = (System.currentTimeMillis() - MAP_EVENTVALUE.get(keyValue)) / 1000;
            MobclickAgent.onEventValue(context, eventId, map, (int)du);
            MAP_EVENTVALUE.remove(keyValue);
        }
    }

    /**
     * Gives the same seconds as onEventEnd; here the division happens inside the int cast instead
     * of before storing into du.
     */
    public static void onEventEndPos(Context context, String keyValue, String eventId,
                                  Map<String, String> map){
        if(MAP_EVENTVALUE.get(keyValue) != null){
            long du = System.currentTimeMillis() - MAP_EVENTVALUE.get(keyValue);
            MobclickAgent.onEventValue(context, eventId, map, (int)(du/1000));
            MAP_EVENTVALUE.remove(keyValue);
        }
    }

    /**
     * 统计某个用户ID登录到友盟服务器。
     */
    public static void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 注销。
     */
    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Error 错误捕捉
     */
    public static void reportError(Context context, String error){
        MobclickAgent.reportError(context, error);
    }
}
