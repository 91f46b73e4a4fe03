/*
 * Shows a local HTML page bundled in the app's assets inside a web view that has a progress bar,
 * JS bridge and auto zoom turned on. Analytics start and end events bracket the activity's
 * lifetime. Back navigation, from the system key or the toolbar's left button, first steps back
 * through the web view's history and only closes the activity once there is no earlier page.
 */
package com.pelvolin.lighthouse.master.amodule.survey;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseSecondLevelWebActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.zcolin.gui.webview.ZWebView;

public class SurveyActivity extends BaseSecondLevelWebActivity {

    private ZWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        setToolbarTitle("在线调查");

        initView();

        UmengAnalyzeMrg.analyzeModuleBrowseStart("zxdc");
    }

    @Override
    protected void onDestroy() {
        // The end event is sent before super.onDestroy and uses the same module key as the start
        // event sent in onCreate, so the two pair up.
        UmengAnalyzeMrg.analyzeModuleBrowseEnd(this, "在线调查", "zxdc");

        super.onDestroy();
    }

    @Override
    protected void onToolBarLeftBtnClick() {
        // Routed through onBackPressed so the toolbar button also walks the web history before
        // closing.
        onBackPressed();
    }

    private void initView() {
        webView = getView(R.id.webView);
        webView.setSupportProgressBar();
        webView.setSupportJsBridge();
        webView.setSupportAutoZoom();

        loadUrl();
    }

    public void loadUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("file:///android_asset/zzbapp/");
        sb.append("online.html");
        // The query string starts with "?&", which leaves an empty first parameter ahead of
        // baseUrl.
        sb.append("?&baseUrl=").append("http://portal.example/member");

        webView.loadUrl(sb.toString());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
