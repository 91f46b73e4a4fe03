/*
 * Reports the state of external storage and the absolute paths of the external storage and system
 * root folders.
 */
package com.pelvolin.frame.util;

import android.os.Environment;

/**
 * 存储卡路径
 */
public class SDCardUtil {

    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts as usable, so storage mounted read-only gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 存储卡根目录，不以分隔符结尾
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 系统根目录，不以分隔符结尾
     */
    public static String getRootDirectoryPath() {
        // The result comes from getAbsolutePath(), so a root folder's path has no separator at the
        // end.
        return Environment.getRootDirectory().getAbsolutePath();
    }
}
