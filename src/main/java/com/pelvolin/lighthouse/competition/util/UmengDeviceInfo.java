/*
 * Produces a JSON string with "mac" and "device_id" to identify a device, together with the
 * permission check it relies on. getDeviceInfo picks the id in order: first the telephony device
 * id when READ_PHONE_STATE is granted, then the MAC read from sysfs, then ANDROID_ID. Any
 * exception in that chain is printed and the method returns null.
 */
package com.pelvolin.lighthouse.competition.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class UmengDeviceInfo {


    /**
     * From API 23, calls Context.checkSelfPermission through reflection and treats any failure as
     * not granted. On older versions, it asks PackageManager about this package instead.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            // MAC地址：优先读取 wlan0，不存在时读取 eth0
            String mac = null;
            FileReader fstream;
            try {
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                // If eth0 is also missing, this throws, and the outer catch makes the whole method
                // return null.
                fstream = new FileReader("/sys/class/net/eth0/address");
            }
            BufferedReader in = null;
            try {
                in = new BufferedReader(fstream, 1024);
                // Only the first line is read. A read error is swallowed and mac stays null.
                mac = in.readLine();
            } catch (IOException e) {
            } finally {
                // The two closes are attempted separately, so a failure closing one still lets the
                // other run.
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With a null mac, Android's JSONObject.put removes the key, so "mac" is absent from
            // the output.
            json.put("mac", mac);

            // TextUtils.isEmpty covers both null and "", so an empty device id also falls through
            // to the next source.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
