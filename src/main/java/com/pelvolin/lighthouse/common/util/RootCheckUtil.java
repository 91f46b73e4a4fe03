/*
 * Reports the device as rooted when the build tags contain test-keys or when any path in a fixed
 * list of su locations exists. The tag check runs first and skips the file checks when it matches.
 */
package com.pelvolin.lighthouse.common.util;

import android.os.Build;

import java.io.File;

/**
 * Root检测：系统的su所在路径中有su文件，或系统是用test-keys签名编译的
 */
public class RootCheckUtil {

    /**
     * Android上su常见的存放路径
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/sbin/su",
            "/vendor/bin/su",
            "/su/bin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su"
    };

    public static boolean isRoot() {
        return isTestKeysBuild() || hasSuFile();
    }

    private static boolean isTestKeysBuild() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuFile() {
        for (String path : SU_PATHS) {
            // Returns at the first existing path. File.exists also gives false for paths the app
            // cannot access, so those count as absent.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
