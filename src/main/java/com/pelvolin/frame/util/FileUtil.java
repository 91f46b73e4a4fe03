/*
 * Small file helpers. One copies a bundled asset to a path, one tests whether a path exists, and
 * one reads a whole stream as UTF-8 text. All three report failure through their return value
 * (false or null) instead of throwing. The private close() closes any stream quietly, and the
 * other methods use it.
 */
package com.pelvolin.frame.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtil {

    /**
     * 把 assets 中的文件复制到 destPath（自动创建目录）
     *
     * @return 是否成功
     */
    public static boolean copyFileFromAssets(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        File dest = new File(destPath);
        try {
            File parent = dest.getParentFile();
            // The missing parent folders are created first. If mkdirs fails, the FileOutputStream
            // below throws, and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = context.getAssets().open(assetName);
            // Opening the stream creates the destination file or empties an existing one. The file
            // is then filled in blocks of 8192 bytes until read returns -1.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            // The output is closed and set to null before the partly written file is deleted, so
            // the finally block does not close it a second time.
            close(out);
            out = null;
            dest.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean exist(String path) {
        // A null path counts as not existing, so no File is built from it.
        return path != null && new File(path).exists();
    }

    /**
     * 读取输入流的全部文字（UTF-8），读完后关闭流
     */
    public static String readFileStr(InputStream in) {
        // A null stream gives null, the same result as a failed read, so callers cannot tell the
        // two cases apart.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed here on success and on failure alike, so the caller must not
            // use it afterwards.
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
