// Stand-in for com.zcolin.gui.webview.ZVideoFullScreenWebChromeClient of the com.zcolin.gui UI
// library, which no registry here serves. Own code written from the callers: the WebChromeClient of
// ZWebView; it shows a page's full-screen video view over the activity and tells a listener when it
// is shown and hidden, and moves ZWebView's progress bar.
package com.zcolin.gui.webview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 支持网页视频全屏的 WebChromeClient
 */
public class ZVideoFullScreenWebChromeClient extends WebChromeClient {

    private Activity                     activity;
    private ProgressBar                  progressBar;
    private CustomViewShowStateListener  showStateListener;
    private View                         customView;
    private FrameLayout                  fullScreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    ZVideoFullScreenWebChromeClient() {
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    void setCustomViewShowStateListener(CustomViewShowStateListener listener) {
        this.showStateListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        if (customView != null) {
            // 已经有全屏视图时先退出
            hideCustomView();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        fullScreenContainer = new FrameLayout(activity);
        fullScreenContainer.setBackgroundColor(Color.BLACK);
        fullScreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(fullScreenContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
        if (showStateListener != null) {
            showStateListener.show();
        }
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    /**
     * 退出全屏视频
     *
     * @return 之前是否处于全屏
     */
    boolean hideCustomView() {
        if (customView == null) {
            return false;
        }
        if (fullScreenContainer != null && fullScreenContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) fullScreenContainer.getParent()).removeView(fullScreenContainer);
        }
        fullScreenContainer = null;
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (showStateListener != null) {
            showStateListener.hide();
        }
        return true;
    }

    /**
     * 全屏视频显示、隐藏的回调
     */
    public interface CustomViewShowStateListener {
        void show();

        void hide();
    }
}
