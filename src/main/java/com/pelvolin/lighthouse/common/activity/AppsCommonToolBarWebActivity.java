/*
 * Shows a web page under the toolbar, using the url and title from the launch extras. When
 * isneedlogin is true, the url is appended to the login page address and loaded with the saved
 * token in an x-auth-token header. Back, from the toolbar or the system key, first leaves
 * full-screen video, then goes back in the page history, and only then closes. Subclasses change
 * the setup by overriding initWebView or loadUrl, which onCreate calls in that order once the view
 * is found.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseSecondLevelWebActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.http.HttpUrlWeb;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 带标题栏的通用网页
 * <p>
 * extras：title 标题；url 网址；isneedlogin 为true时经单点登录页打开（带上x-auth-token）
 */
public class AppsCommonToolBarWebActivity extends BaseSecondLevelWebActivity {

    /**
     * This stays null when onCreate stops early because url is missing, which is why onBackPressed
     * and onDestroy check it.
     */
    protected ZWebView webView;
    protected String   url;
    protected String   title;
    protected boolean  isNeedLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        url = mBundle.getString("url");
        title = mBundle.getString("title");
        isNeedLogin = mBundle.getBoolean("isneedlogin");
        // A missing url makes the page close at once. Title and isneedlogin have no such check: a
        // missing isneedlogin reads as false.
        if (url == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }

        setToolbarTitle(title);
        webView = getView(R.id.webView);
        // initWebView runs before loadUrl, so settings that a subclass adds, such as downloads,
        // are in place before the first page starts loading.
        initWebView();
        loadUrl();
    }

    protected void initWebView() {
        webView.setSupportProgressBar();
        webView.setSupportAutoZoom();
        webView.setSupportVideoFullScreen(mActivity);
    }

    protected void loadUrl() {
        // In the login case, url must be the part that goes after BASE_WEB_LONGIN_URL, and the
        // token is read fresh from storage every time a page is loaded.
        if (isNeedLogin) {
            Map<String, String> header = new HashMap<>();
            header.put("x-auth-token", UserMgr.getSSOAccessTokenFromeFile());
            webView.loadUrl(HttpUrlWeb.BASE_WEB_LONGIN_URL + url, header);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onToolBarLeftBtnClick() {
        // 返回按钮和系统返回键一样，先在网页中后退
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When a custom view such as full-screen video is showing, hideCustomView is called first,
        // and when it returns true this press is used up by it.
        if (webView != null && webView.hideCustomView()) {
            return;
        }
        // When there is no page history left, the normal back behavior closes the Activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of its parent before destroy() and before the Activity itself
        // is destroyed.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
