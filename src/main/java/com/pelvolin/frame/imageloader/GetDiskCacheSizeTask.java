/*
 * Sums the byte sizes of the given directories on a background thread, then writes a readable size
 * to a TextView on the UI thread. The TextView is held weakly, so the task does not keep it alive,
 * and a view that is gone by then is skipped.
 */
package com.pelvolin.frame.imageloader;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 在后台计算目录（图片缓存）的大小，完成后把大小（如 12.3MB）显示在 TextView 上
 */
public class GetDiskCacheSizeTask extends AsyncTask<File, Void, Long> {

    private final WeakReference<TextView> textViewRef;

    public GetDiskCacheSizeTask(TextView textView) {
        this.textViewRef = new WeakReference<>(textView);
    }

    @Override
    protected Long doInBackground(File... dirs) {
        // Each argument is summed in turn; null varargs give 0.
        long size = 0;
        if (dirs != null) {
            for (File dir : dirs) {
                size += sizeOf(dir);
            }
        }
        return size;
    }

    @Override
    protected void onPostExecute(Long size) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            textView.setText(formatSize(size == null ? 0 : size));
        }
    }

    /**
     * Recurses through directories. A missing file counts 0, and so does a directory whose
     * listFiles returns null.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Each unit step divides by 1024 and shows one decimal in the default locale. For example,
     * 1536 gives "1.5KB", and 5 * 1024 * 1024 gives "5.0MB".
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.getDefault(), "%.1fGB", size / (1024f * 1024 * 1024));
    }
}
