/*
 * Opens a URL passed in the bundle in a web view, titled from the bundle and tracked as a page
 * with AnalyzeUtil between resume and pause. When isneedlogin is set, it loads a single-sign-on
 * login address with the target URL appended as web_url and sends the stored SSO token in an
 * x-auth-token header; otherwise it loads the URL directly. Back steps through web history before
 * leaving.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.util.AnalyzeUtil;
import com.pelvolin.lighthouse.common.util.KeyBoardListener;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方web应用(应用中心中没有原生页面的应用, 如可视化管理等), 需要登录的通过单点登录地址打开
 */
public class ThirdWebActivity extends BaseActivity {
    private ZWebView webView;
    private String   title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        title = mBundle == null ? null : mBundle.getString("title");
        String url = mBundle == null ? null : mBundle.getString("url");
        // Without a URL the activity toasts and finishes; the later mBundle reads rely on this
        // check, since a null bundle also lands here.
        if (url == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }
        setToolbarTitle(title);

        webView = getView(R.id.webView);
        webView.setSupportAutoZoom();
        webView.setSupportProgressBar();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setSupportVideoFullScreen(mActivity);
        if (mBundle.getBoolean("iskeyboardlistener")) {
            new KeyBoardListener(this).init();
        }

        if (mBundle.getBoolean("isneedlogin")) {
            Map<String, String> extraHeader = new HashMap<>();
            extraHeader.put("x-auth-token", UserMgr.getSSOAccessTokenFromeFile());
            webView.loadUrl("https://sso.portal.example/sso/login" + "?web_url=" + url, extraHeader);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing uses the bundle title, which may be null.
        AnalyzeUtil.onPageStart(title);
    }

    @Override
    protected void onPause() {
        AnalyzeUtil.onPageEnd(title);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // webView stays null when onCreate finished early for a missing URL, so cleanup is skipped
        // then.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
