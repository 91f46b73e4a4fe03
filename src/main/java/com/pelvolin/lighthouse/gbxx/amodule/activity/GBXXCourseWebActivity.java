/*
 * Plays a course page in a ZWebView and reports an estimated learning time. The time is not read
 * from the page: playTime starts at studyTimes, is reported at once, and then grows by 30 every 30
 * seconds up to the course duration. One more report is sent in onDestroy. The "url" and "data"
 * extras are required, or the screen toasts and closes. Page script can call goBack and close
 * through the interface named "android". Back first leaves a full-screen custom view, then steps
 * back through web history, then closes the activity.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.common.util.KeyBoardListener;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.webview.ZVideoFullScreenWebChromeClient;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 容    器：综合学习资源平台
 * 模    块：选播课件的webview播放
 * 功    能：课件播放、播放期间学习时间的记录
 */

@ActivityParam(isShowToolBar = true)
public class GBXXCourseWebActivity extends BaseActivity {

    private ZWebView                webView;
    private CourseDetailReply        courseDetail;
    private boolean                 isNeedLogin;
    /**
     * Slot 0 holds the learn-time request and slot 1 the view-count request.
     */
    private String[]                requestTag = new String[2];
    private View                    statusBarView;
    /**
     * Opt-in extra that starts a KeyBoardListener for this activity.
     */
    private boolean                 isKeyboardListener;
    private String                  url;         //播放地址
    private String                  title;       //toolbar的标题内容
    private long                    playTime;    //播放时间、秒
    private Handler handler  = new Handler();
    /**
     * Each run reports the current playTime before adding 30, so the first report sends the stored
     * studyTimes. For example, with a 10-minute course (cap 600) and studyTimes 590, it reports
     * 590, then 620 is clamped to 600.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //将播放时长记录到服务器
            passLearnTimeToServer();

            handler.postDelayed(runnable, 30000);
            playTime += 30;
            if (playTime > courseDetail.courseDuration * 60) {
                playTime = (long) (courseDetail.courseDuration * 60);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built before the extras are read, because initView depends only on
        // isImmerse.
        setContentView(initView());

        url = mBundle.getString("url");
        title = mBundle.getString("title");
        isNeedLogin = mBundle.getBoolean("isneedlogin");
        isKeyboardListener = mBundle.getBoolean("iskeyboardlistener");
        courseDetail = mBundle.getParcelable("data");
        // With a missing url or course detail, the activity finishes before the web view is set up
        // or the timer starts.
        if (url == null || courseDetail == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }

        setToolbarTitle(title);
        playTime = courseDetail.studyTimes;
        initWebView();

        if (isKeyboardListener) {
            new KeyBoardListener(this).init();
        }

        //添加播放统计时间
        handler.post(runnable);

        //添加播放次数统计
        passAddTimeCount();
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // The web view is detached from its parent before it is destroyed.
        webView.destroy();
        handler.removeCallbacks(runnable);
        ZHttp.cancelRequest(requestTag);

        //将播放时长记录到服务器
        if (courseDetail != null) {
            // A last report sends the playTime accumulated so far, after the timer has been
            // removed.
            passLearnTimeToServer();
        }
        super.onDestroy();
    }

    private View initView() {
        View mRootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_webview, null);
        webView = mRootView.findViewById(R.id.webView);

        // In immersive mode, a view of status-bar height in colorPrimary is stacked above the
        // content in a vertical LinearLayout, and that wrapper becomes the content view.
        if (isImmerse()) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            statusBarView = new TextView(mActivity);
            statusBarView.setBackgroundResource(R.color.colorPrimary);
            LinearLayout ll = new LinearLayout(mActivity);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            ll.addView(mRootView);
            mRootView = ll;
        }

        return mRootView;
    }

    public void initWebView() {
        webView.setSupportAutoZoom();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSavePassword(false);
        webView.setSupportVideoFullScreen(mActivity);
        // Exposes goBack and close to page script under the name "android", then removes
        // interfaces registered under the three listed names.
        webView.addJavascriptInterface(this, "android");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // The status-bar view is hidden while the page shows a full-screen custom view and
        // restored afterwards. It is null when not immersive.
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

        // When login is needed, the SSO token goes in an x-auth-token header, and the target url
        // is passed as the web_url parameter of the login page.
        if (isNeedLogin) {
            Map<String, String> additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("x-auth-token", UserMgr.getSSOAccessTokenFromeFile());

            webView.loadUrl("https://sso.example/sso/login?web_url=" + url, additionalHttpHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    //webview的返回按钮
    @JavascriptInterface
    public void goBack() {
        // JavascriptInterface methods run off the main thread, so the back action is posted to the
        // handler created with the activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    //webview的关闭按钮
    @JavascriptInterface
    public void close() {
        mActivity.finish();
    }

    @Override
    public void onBackPressed() {
        // A true result from hideCustomView means a full-screen view was closed, and nothing else
        // happens on that press.
        if (!webView.hideCustomView()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 记录播放进度
     */
    public void passLearnTimeToServer() {
        // Sends the accumulated playTime together with the course duration. Both callbacks ignore
        // the result.
        requestTag[0] = GBXXApiMgr.recordLearnTime(courseDetail.courseId, playTime, courseDetail.courseDuration, new ZResponse<CommonReplyState85>(CommonReplyState85.class) {

            @Override
            public void onSuccess(Response call, CommonReplyState85 response) {

            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * 统计观看次数
     */
    public void passAddTimeCount() {
        requestTag[1] = GBXXApiMgr.addTimeCount(courseDetail.courseId,
                courseDetail.studyStatus,
                courseDetail.versionCourse,
                courseDetail.versionStatistics,
                courseDetail.versionStudyRecord,
                courseDetail.versionUser,
                new ZResponse<CommonReplyState85>(CommonReplyState85.class) {
                    @Override
                    public void onSuccess(Response call, CommonReplyState85 response) {

                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }
}
