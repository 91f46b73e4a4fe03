// Stand-in for com.zcolin.gui.ZDialogAsyncProgress of the com.zcolin.gui UI library, which no
// registry here serves. Own code written from the callers: an AsyncTask that shows a progress
// dialog, runs DoInterface.onDoInback() off the main thread and hands its result to
// DoInterface.onPostExecute() after closing the dialog.
package com.zcolin.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带进度对话框的异步任务
 */
public class ZDialogAsyncProgress extends AsyncTask<Integer, Integer, ZDialogAsyncProgress.ProcessInfo> {

    private final Context context;
    private final Dialog  dialog;
    private DoInterface   doInterface;

    public ZDialogAsyncProgress(Context context) {
        this.context = context;
        LinearLayout panel = GuiViews.dialogPanel(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        int padding = GuiViews.dp(context, 20);
        panel.setPadding(padding, padding, padding, padding);
        panel.addView(new ProgressBar(context), new LinearLayout.LayoutParams(GuiViews.dp(context, 36), GuiViews.dp(context, 36)));
        TextView text = GuiViews.text(context, 15, GuiViews.COLOR_TEXT);
        text.setText("正在处理，请稍候...");
        text.setPadding(padding, 0, 0, 0);
        panel.addView(text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setDoInterface(DoInterface doInterface) {
        this.doInterface = doInterface;
    }

    @Override
    protected void onPreExecute() {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected ProcessInfo doInBackground(Integer... params) {
        return doInterface == null ? null : doInterface.onDoInback();
    }

    @Override
    protected void onPostExecute(ProcessInfo processInfo) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (doInterface != null) {
            doInterface.onPostExecute(processInfo);
        }
    }

    /**
     * 后台任务的结果
     */
    public static class ProcessInfo {
    }

    public interface DoInterface {
        /**
         * 在后台线程执行
         */
        ProcessInfo onDoInback();

        /**
         * 在主线程执行，对话框已关闭
         */
        void onPostExecute(ProcessInfo processInfo);
    }
}
