// Stand-in for com.zcolin.gui.webview.ZWebView of the com.zcolin.gui UI library, which no registry
// here serves. Own code written from the callers: a WebView with JavaScript on that keeps links in
// itself, and switches for zooming, a top progress bar, full-screen video, file downloads (handed
// to the system) and pages that talk to their server from local files (the JS bridge pages).
package com.zcolin.gui.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 常用功能封装的 WebView
 */
public class ZWebView extends WebView {

    private final ZVideoFullScreenWebChromeClient chromeClient = new ZVideoFullScreenWebChromeClient();

    public ZWebView(Context context) {
        super(context);
        init();
    }

    public ZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本 WebView 内打开
        setWebViewClient(new WebViewClient());
        setWebChromeClient(chromeClient);
    }

    /**
     * 支持网页缩放，页面按屏幕宽度显示
     */
    public void setSupportAutoZoom() {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    /**
     * 在顶部显示加载进度条
     */
    public void setSupportProgressBar() {
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        chromeClient.setProgressBar(progressBar);
    }

    /**
     * 支持本地（assets）页面中的 JS 与服务器交互
     */
    public void setSupportJsBridge() {
        WebSettings settings = getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
    }

    /**
     * 网页中的下载交给系统（浏览器或下载应用）处理
     */
    public void setSupportDownLoad() {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有能处理下载的应用
                }
            }
        });
    }

    /**
     * 支持网页视频全屏，全屏视图加在 activity 的窗口上
     */
    public void setSupportVideoFullScreen(Activity activity) {
        chromeClient.setActivity(activity);
    }

    public void setCustomViewShowStateListener(ZVideoFullScreenWebChromeClient.CustomViewShowStateListener listener) {
        chromeClient.setCustomViewShowStateListener(listener);
    }

    /**
     * 退出全屏视频
     *
     * @return 之前处于全屏并已退出时为 true
     */
    public boolean hideCustomView() {
        return chromeClient.hideCustomView();
    }
}
