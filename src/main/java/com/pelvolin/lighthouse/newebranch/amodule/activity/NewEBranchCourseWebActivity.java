/*
 * Hosts a ZWebView that loads the "url" extra, optionally through an SSO login page with the
 * stored access token sent as a header. onCreate builds the layout first, then reads the extras,
 * configures the view and may attach a keyboard listener. Pages call back into the activity
 * through the "android" JavaScript bridge to go back or close it. The back key first leaves a
 * full-screen video, then steps back through web history, and only then leaves the activity. In
 * immersive mode a coloured strip the height of the status bar sits above the page and is hidden
 * while a video is full screen.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.util.KeyBoardListener;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;
import com.zcolin.gui.webview.ZVideoFullScreenWebChromeClient;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

@ActivityParam(isShowToolBar = false)
public class NewEBranchCourseWebActivity extends BaseActivity {
    /**
     * Created on the main thread, so Runnables posted from the JavaScript bridge run there.
     */
    private Handler handler = new Handler();
    private String title;
    private String url;
    private CourseDetailReply courseDetail;
    /**
     * Created only in immersive mode and null otherwise, which is why the full-screen listener
     * checks it.
     */
    private View             statusBarView;
    private ZWebView webView;
    private boolean          isNeedLogin;
    private boolean          isKeyboardListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built before the extras are read because initWebView below needs webView to
        // be assigned.
        setContentView(initView());
        url = mBundle.getString("url");
        title = mBundle.getString("title");
        isNeedLogin = mBundle.getBoolean("isneedlogin");
        isKeyboardListener=mBundle.getBoolean("iskeyboardlistener");
        courseDetail = mBundle.getParcelable("data");
        // Only a missing url aborts the screen; title and data may be absent.
        if (url == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        } else {
            initWebView();
        }
        if (isKeyboardListener){
            KeyBoardListener keyBoardListener = new KeyBoardListener(this);
            keyBoardListener.init();
        }

    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    private View initView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.activity_common_webview, null);
        webView = (ZWebView) view.findViewById(R.id.webView);

       if (isImmerse()) {
            // Wraps the inflated page in a vertical LinearLayout. Its first child fills the width
            // (-1 is MATCH_PARENT), takes the status-bar height and is painted in the primary
            // colour.
            final int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            statusBarView = new TextView(mActivity);
            statusBarView.setBackgroundResource(R.color.colorPrimary);
            LinearLayout vv = new LinearLayout(mActivity);
            vv.setOrientation(LinearLayout.VERTICAL);
            vv.addView(statusBarView, new ViewGroup.LayoutParams(-1, statusBarHeight));
            vv.addView(view);
            view = vv;
        }
        return view;
    }


    public void initWebView() {


        webView.setSupportAutoZoom();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSavePassword(false); // 取消webview保存密码
        webView.setSupportVideoFullScreen(mActivity);//设置可以支持视频全屏的
        // Exposes this activity to page scripts as window.android, so they can call the
        // @JavascriptInterface methods goBack and close.
        webView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        // Removes any interfaces registered under these three names and leaves the explicitly
        // added "android" bridge in place.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setCustomViewShowStateListener(new ZVideoFullScreenWebChromeClient.CustomViewShowStateListener() {
            @Override
            public void show() {
                // Entering video full screen hides the coloured status-bar strip, and leaving it
                // restores the strip.
                if (null != statusBarView) {
                    statusBarView.setVisibility(View.GONE);
                }
            }

            @Override
            public void hide() {
                if (null != statusBarView) {
                    statusBarView.setVisibility(View.VISIBLE);
                }
            }
        });
        // When login is required, the target url is appended as the web_url parameter of the SSO
        // login address and the token goes in an x-auth-token header; otherwise the url is loaded
        // as it is.
        if (isNeedLogin){
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("x-auth-token", UserMgr.getSSOAccessTokenFromeFile());
            webView.loadUrl("https://sso.portal.example/sso/login?web_url=" +url, extraHeaders);
        }else {
            webView.loadUrl(url);
        }

    }

    @JavascriptInterface
    public  void goBack(){

            // JavaScript bridge methods run off the main thread, so the back navigation is posted
            // to the handler instead of touching the web view directly.
            handler.post(new Runnable() {
                public void run() {
                    NewEBranchCourseWebActivity.this.onBackPressed();
                }
            });


    }

    @JavascriptInterface
    public  void close(){
        mActivity.finish();
    }

    @Override
    public void onBackPressed() {
        // A true result from hideCustomView means a full-screen video was closed, and that
        // consumes the press. Otherwise web history is walked back before the activity handles
        // back itself.
        if (!webView.hideCustomView()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }


}
