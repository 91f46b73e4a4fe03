// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry here serves.
// A plain stand-in: the app runs without the analytics service, so every call records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEvent(Context context, List<String> tagLabel, int value, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void reportError(Context context, String error) {
    }
}
