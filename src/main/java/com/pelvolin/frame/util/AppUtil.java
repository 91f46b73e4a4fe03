/*
 * Reads this package's version through the PackageManager, closes all recorded Activities and
 * kills the process, and launches other apps by package name.
 */
package com.pelvolin.frame.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息与退出
 */
public class AppUtil {

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package lookup fails; getVersionName returns "" in the same case.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 关闭所有界面并结束进程
     */
    public static void quitSystem() {
        ActivityUtil.finishAllActivity();
        // finish only schedules each close, and the process is killed right after, without waiting
        // for those Activities to be torn down.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 按包名启动其它应用
     *
     * @throws ActivityNotFoundException 未安装该应用时
     */
    public static void startOtherApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent, meaning no launchable activity for that package, is turned into
        // the exception.
        if (intent == null) {
            throw new ActivityNotFoundException("not installed : " + packageName);
        }
        activity.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
