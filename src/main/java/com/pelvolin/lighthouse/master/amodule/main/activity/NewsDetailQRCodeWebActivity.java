/*
 * Shows a web page full screen without a toolbar. onCreate builds the layout, adding a status-bar
 * spacer in immersive mode. It then reads url, title and the login and keyboard flags from
 * mBundle, finishes when url is missing, and configures and loads the WebView. With the login
 * flag, the SSO login address is loaded with the target as web_url and the stored token as a
 * header. onResume and onPause report page start and end under the title. Page script can call
 * goBack and close through the "android" object.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.util.AnalyzeUtil;
import com.pelvolin.lighthouse.common.util.KeyBoardListener;
import com.pelvolin.lighthouse.master.consts.SharedFileKey;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.webview.ZVideoFullScreenWebChromeClient;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码详情
 */
@ActivityParam(isAnalyzeAutoStart = false, isShowToolBar = false)
public class NewsDetailQRCodeWebActivity extends BaseActivity {
    private ZWebView webView;
    private View statusBarView;
    private String title;
    private String url;
    private boolean isNeedLogin;
    /**
     * When true, a KeyBoardListener is attached after the WebView is set up.
     */
    private boolean isKeyboardListener;

    /**
     * Created on the main thread with the activity. goBack posts through it because JavaScript
     * interface methods are called on a WebView background thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before the bundle is read. webView therefore exists even when a missing
        // url makes the activity finish at once, and onDestroy depends on that.
        setContentView(initView());
        url = mBundle.getString("url");
        title = mBundle.getString("title");
        isNeedLogin = mBundle.getBoolean("isneedlogin");
        isKeyboardListener = mBundle.getBoolean("iskeyboardlistener");
        if (url == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }

        initWebView();
        if (isKeyboardListener) {
            new KeyBoardListener(this).init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyzeUtil.onPageStart(title);
    }

    @Override
    protected void onPause() {
        AnalyzeUtil.onPageEnd(title);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy, so it is no longer part of the
        // view tree when it is torn down.
        ViewGroup vg = (ViewGroup) webView.getParent();
        vg.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
    //---------------------------------------------------------------------------------------------

    private View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_webview, null);
        webView = (ZWebView) view.findViewById(R.id.webView);

        // In immersive mode, the layout is wrapped in a vertical LinearLayout. Its first child is
        // a primary-coloured view as tall as the status bar, so the page starts below the bar.
        if (isImmerse()) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            statusBarView = new TextView(mActivity);
            statusBarView.setBackgroundResource(R.color.colorPrimary);
            LinearLayout contentView = new LinearLayout(mActivity);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.addView(statusBarView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            contentView.addView(view);
            view = contentView;
        }

        return view;
    }

    public void initWebView() {
        webView.setSupportAutoZoom();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSavePassword(false);
        // 正文字号（设置→字体大小）：0极小 … 2标准 … 4极大，对应 SMALLEST … NORMAL … LARGEST
        webView.getSettings().setTextSize(WebSettings.TextSize.values()[SPUtil.getInt(SharedFileKey.CONTENT_FONT_SIZE, 2)]);
        webView.setSupportVideoFullScreen(mActivity);
        // Exposes this activity to page script as "android", making goBack and close callable. The
        // three removals drop the other bridge names listed.
        webView.addJavascriptInterface(this, "android");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // While a video plays full screen, the status-bar spacer is hidden, and it is shown again
        // afterwards. The null checks cover non-immersive mode, where no spacer exists.
        webView.setCustomViewShowStateListener(new ZVideoFullScreenWebChromeClient.CustomViewShowStateListener() {
            @Override
            public void show() {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.GONE);
                }
            }

            @Override
            public void hide() {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.VISIBLE);
                }
            }
        });

        if (isNeedLogin) {
            Map<String, String> extraHeader = new HashMap<>();
            // The token comes from UserMgr's stored file and is sent as x-auth-token. The target
            // url is appended to the login address as the web_url parameter.
            extraHeader.put("x-auth-token", UserMgr.getSSOAccessTokenFromeFile());
            webView.loadUrl("https://sso.portal.example/sso/login" + "?web_url=" + url, extraHeader);
        } else {
            webView.loadUrl(url);
        }
    }

    //---------------------------------------------------------------------------------------------

    @JavascriptInterface
    public void goBack() {
        // Posted to the main-thread handler so that onBackPressed runs on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        mActivity.finish();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity instead of stepping back through the WebView history.
        finish();
    }

}
