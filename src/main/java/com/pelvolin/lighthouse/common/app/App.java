/*
 * Application class for the app. At startup it sets up the database and the traffic counter, saves
 * device and version details to the "SystemInfo" preferences, and works out five "1"/"0" device
 * flags. The flags are static fields, set once in onCreate, that other code reads.
 */
package com.pelvolin.lighthouse.common.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.common.util.TrafficUtil;

import java.io.File;

/**
 * 应用的Application：启动时打开数据库、记录流量起点、保存设备信息和设备特征
 */
public class App extends BaseApp {

    /**
     * 设备特征（"1"是/"0"否），竞赛接口的请求头签名使用（ComHttpHeaderUtil）
     */
    public static String sysSpecial = "0"; // 系统特征：模拟器的系统
    public static String blueTooth  = "0"; // 有蓝牙
    public static String apkFeature = "0"; // apk是可调试的
    public static String goldFish   = "0"; // 模拟器(goldfish/ranchu)内核
    public static String debugger   = "0"; // 连着调试器

    @Override
    public void onCreate() {
        // The steps run in a fixed order after the base class has set up, and the flags keep their
        // "0" defaults until the last step has run.
        super.onCreate();
        DaoManager.init(this);
        TrafficUtil.init();
        saveSystemInfo();
        checkDeviceFeature();
    }

    /**
     * 保存设备信息，竞赛接口的请求头使用（serial_no由首页取得权限后保存）
     */
    private void saveSystemInfo() {
        // This runs on every launch and overwrites the stored values. All of them are kept as
        // strings, including the version code and the screen size in pixels.
        SharedPreferences.Editor editor = getSharedPreferences("SystemInfo", Context.MODE_PRIVATE).edit();
        editor.putString("brand", Build.BRAND);
        editor.putString("model", Build.MODEL);
        editor.putString("os_ver", Build.VERSION.RELEASE);
        editor.putString("version", String.valueOf(AppUtil.getVersionCode(this)));
        editor.putString("versionname", AppUtil.getVersionName(this));
        editor.putString("screen_width", String.valueOf(ScreenUtil.getScreenWidth(this)));
        editor.putString("screen_height", String.valueOf(ScreenUtil.getScreenHeight(this)));
        editor.apply();
    }

    private void checkDeviceFeature() {
        // Null Build fields are replaced with "", so the startsWith and contains checks below
        // cannot throw.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        // Set to "1" when the fingerprint or the model carries one of these emulator markers, for
        // example a fingerprint that starts with "generic".
        sysSpecial = flag(fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for"));
        // getDefaultAdapter returns null on devices without Bluetooth hardware, so this flag
        // records whether the hardware exists, not whether it is switched on.
        blueTooth = flag(BluetoothAdapter.getDefaultAdapter() != null);
        // Tests the FLAG_DEBUGGABLE bit in the installed app's flags, which the build's debuggable
        // setting decides.
        apkFeature = flag((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Set to "1" on either of these hardware names or on either of these device files, any one
        // of them alone.
        goldFish = flag(hardware.contains("goldfish") || hardware.contains("ranchu")
                || new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists());
        // Checked once at startup, so a debugger attached later does not change this value.
        debugger = flag(Debug.isDebuggerConnected());
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }
}
