/*
 * The same web page as its parent, with system downloads also turned on for the WebView.
 */
package com.pelvolin.lighthouse.common.activity;

/**
 * 应用下载网页：网页中的下载链接交给系统下载
 */
public class DownLoadWebActivity extends AppsCommonToolBarWebActivity {

    @Override
    protected void initWebView() {
        super.initWebView();
        webView.setSupportDownLoad();
    }
}
