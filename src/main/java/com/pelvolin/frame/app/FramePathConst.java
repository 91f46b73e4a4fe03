/*
 * Lazily created singleton that builds the path of Glide's default internal disk cache directory.
 */
package com.pelvolin.frame.app;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * 框架使用的路径
 */
public class FramePathConst {

    private static FramePathConst instance;

    public static synchronized FramePathConst getInstance() {
        if (instance == null) {
            instance = new FramePathConst();
        }
        return instance;
    }

    private FramePathConst() {
    }

    /**
     * 图片缓存目录：Glide默认的磁盘缓存目录（清除缓存时Glide清理的就是这里）
     */
    public String getPathImgCache() {
        // Depends on BaseApp.onCreate having run; otherwise APP_CONTEXT is null and this throws
        // NullPointerException.
        return BaseApp.APP_CONTEXT.getCacheDir().getPath() + File.separator + DiskCache.Factory.DEFAULT_DISK_CACHE_DIR;
    }
}
