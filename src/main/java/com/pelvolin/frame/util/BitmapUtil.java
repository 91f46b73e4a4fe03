/*
 * Down-scales image files and writes bitmaps to disk through write, which creates missing parent
 * directories and compresses into a FileOutputStream. copyPic works in two stages: a power-of-two
 * inSampleSize during decoding, then an exact scale to fit the limits.
 */
package com.pelvolin.frame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片处理
 */
public class BitmapUtil {

    /**
     * 把图片缩小到不超过 maxWidth x maxHeight（横竖均可）后另存为 JPEG
     *
     * @return 是否成功
     */
    public static boolean copyPic(String srcPath, String destPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // This pass decodes bounds only, and non-positive sizes mean the file could not be read as
        // an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int maxLong = Math.max(maxWidth, maxHeight);
        int maxShort = Math.min(maxWidth, maxHeight);
        int sample = 1;
        // Long side is paired with long limit so orientation does not matter. Example 4000x3000
        // into 1280x720: sample becomes 2 (2000 >= 1280), then 4 (750 >= 720), then stops (500,
        // 375), decoding about 1000x750.
        while (longSide / (sample * 2) >= maxLong || shortSide / (sample * 2) >= maxShort) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        // Capped at 1, so images that are already small are never enlarged. In the example,
        // min(1280/1000, 720/750) = 0.96 gives 960x720.
        float scale = Math.min(1f, Math.min(maxLong / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()),
                maxShort / (float) Math.min(bitmap.getWidth(), bitmap.getHeight())));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same object, and only a separate source bitmap is
            // recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        boolean ok = write(bitmap, destPath, Bitmap.CompressFormat.JPEG, 90);
        // The bitmap is recycled whether or not the write succeeded.
        bitmap.recycle();
        return ok;
    }

    /**
     * 保存图片，路径以 .png 结尾时存为 PNG，否则存为 JPEG
     *
     * @return 是否成功
     */
    public static boolean savePic(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        boolean png = path.toLowerCase().endsWith(".png");
        return write(bitmap, path, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100);
    }

    private static boolean write(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The compress result is returned only when no IOException is thrown; the stream is
            // closed in finally in every case.
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
