/*
 * Gives the device one random ID that later calls reuse: the first call creates it and saves it in
 * the private preferences file "frame_device", and every later call reads it back.
 */
package com.pelvolin.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.frame.app.BaseApp;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

    private static final String SP_NAME = "frame_device";
    private static final String KEY_UUID = "device_uuid";

    /**
     * 本设备的唯一标识：首次调用时生成，保存后一直不变
     */
    public static synchronized String getUUID() {
        SharedPreferences sp = BaseApp.APP_CONTEXT.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        // Only the first call, or the first call after the app's data is cleared, finds nothing
        // here. The method is synchronized, so two threads making that first call cannot each save
        // a different ID.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the in-memory preferences change at
            // once, so the next read already sees this value.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
