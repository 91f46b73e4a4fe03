/*
 * Opens the system content picker for images through BaseFrameActivity's result callback. Before
 * passing the result to the caller's listener, it trims a multi-item selection to maxCount
 * entries.
 */
package com.pelvolin.lighthouse.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;

/**
 * 从相册选择图片：用系统的图片选择器选取，结果交给listener，
 * 调用方用Matisse.obtainPathResult(intent)取得所选图片的路径
 */
public class PhotoSelectedUtil {

    /**
     * 选择一张图片
     */
    public static void selectPhoto(Activity activity, ResultActivityHelper.ResultActivityListener listener) {
        selectPhoto(activity, 1, listener);
    }

    /**
     * 选择图片，最多maxCount张（多选时超出的部分不返回）
     *
     * @param activity 必须是BaseFrameActivity
     */
    public static void selectPhoto(Activity activity, final int maxCount, final ResultActivityHelper.ResultActivityListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // Multiple selection is requested only when maxCount is greater than 1.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        ((BaseFrameActivity) activity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // With null data no trimming happens, but the listener is still called with the
                // raw resultCode.
                if (data != null) {
                    limitSelection(data, maxCount);
                }
                listener.onResult(resultCode, data);
            }
        });
    }

    /**
     * 多选结果超过maxCount张时只保留前maxCount张
     */
    private static void limitSelection(Intent data, int maxCount) {
        ClipData clip = data.getClipData();
        // Nothing is trimmed for a single result without ClipData, for a selection within the
        // limit, or for a maxCount below 1.
        if (clip == null || clip.getItemCount() <= maxCount || maxCount < 1) {
            return;
        }
        // A new ClipData is built from item 0 and then items 1 to maxCount-1. For example,
        // maxCount 3 with 5 images picked keeps items 0, 1 and 2.
        ClipData limited = new ClipData(clip.getDescription(), clip.getItemAt(0));
        for (int i = 1; i < maxCount; i++) {
            limited.addItem(clip.getItemAt(i));
        }
        data.setClipData(limited);
    }
}
