/*
 * Holds the progress-dialog state shared by the response callbacks: an Activity and message set at
 * construction, and at most one ProgressDialog, created by showBar and released by dismissBar.
 * Every touch of the dialog goes through runOnMain, so these methods can be called from any
 * thread, and the dialog field is only read or written inside those runnables on the main thread.
 * showBar does nothing while a dialog already exists, so a second call before dismissBar shows no
 * second dialog.
 */
package com.pelvolin.frame.http.response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * ZResponse、ZStringResponse、ZFileResponse 的公共部分：请求进行中的进度对话框。
 * 传入 Activity 时，ZHttp 在请求开始时显示对话框（文字为 barMsg，未传时为默认文字），
 * 请求结束（成功、失败或取消）后关闭；回调都在主线程执行。
 */
public abstract class ZBaseResponse {

    static final String DEFAULT_BAR_MSG = "正在加载……";

    public Activity barActy;
    public String   barMsg;

    private ProgressDialog dialog;

    public ZBaseResponse() {
    }

    public ZBaseResponse(Activity barActy, String barMsg) {
        this.barActy = barActy;
        this.barMsg = barMsg;
    }

    /**
     * 请求结束时回调（成功和失败之后都会调用）
     */
    public void onFinished() {
    }

    /**
     * 修改进度对话框的文字
     */
    public void setBarMsg(final String msg) {
        // The field is set at once, so a dialog that showBar creates later still gets the new text
        // even when none is showing now.
        this.barMsg = msg;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.setMessage(msg);
                }
            }
        });
    }

    /**
     * 显示进度对话框（有 Activity 时），由 ZHttp 在请求开始时调用
     */
    public void showBar() {
        if (barActy == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The checks are repeated on the main thread because the Activity may have
                // finished, or barActy been cleared, between posting and running.
                if (barActy == null || barActy.isFinishing() || dialog != null) {
                    return;
                }
                dialog = new ProgressDialog(barActy);
                dialog.setMessage(barMsg == null ? DEFAULT_BAR_MSG : barMsg);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * 关闭进度对话框，由 ZHttp 在请求结束时调用
     */
    public void dismissBar() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignore) {
                        // 所在 Activity 已销毁
                    }
                    // Cleared even when dismiss throws, so a later showBar is free to create a
                    // fresh dialog.
                    dialog = null;
                }
            }
        });
    }

    /**
     * Runs r synchronously when already on the main looper, so the dialog changes before the call
     * returns; otherwise r is queued and runs later.
     */
    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
