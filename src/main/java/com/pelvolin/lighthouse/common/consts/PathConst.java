/*
 * Resolves storage path strings once, in a static block run on first use of the class, so
 * App.APP_CONTEXT must be set before then. CACHE and FILE prefer the external app directories and
 * fall back to internal ones when those return null; every path ends in a separator.
 */
package com.pelvolin.lighthouse.common.consts;

import com.pelvolin.frame.util.SDCardUtil;
import com.pelvolin.lighthouse.common.app.App;

import java.io.File;

public class PathConst {
    public static String SDCARD;
    public static String APP;
    public static final String CACHE;
    public static final String FILE;
    public static final String ASSETS = "file:///android_asset/";

    static {
        if (SDCardUtil.isSDCardEnable()) SDCARD = SDCardUtil.getSDCardPath() + File.separator;
        else SDCARD = SDCardUtil.getRootDirectoryPath() + File.separator;

        APP = SDCARD + "LightHouse/";

        File cacheDir = App.APP_CONTEXT.getExternalCacheDir();
        CACHE = cacheDir == null ? App.APP_CONTEXT.getCacheDir().getPath() + File.separator : cacheDir.getPath() + File.separator;

        File fileDir = App.APP_CONTEXT.getExternalFilesDir(null);
        FILE = fileDir == null ? App.APP_CONTEXT.getFilesDir().getPath() + File.separator : fileDir.getPath() + File.separator;
    }
}
