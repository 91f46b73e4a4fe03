/*
 * Hosts a web page in a ZWebView, driven by extras. The "url" extra is required. "isneedlogin"
 * routes the load through the SSO login page with the stored access token, and
 * "iskeyboardlistener" attaches a KeyBoardListener. The view is inflated before the extras are
 * read, so webView exists even when a missing url finishes the activity at once. Page scripts
 * reach the activity through the "android" bridge, whose goBack and close methods map to back
 * navigation and finishing. A back press first leaves full-screen video, then steps back through
 * web history, and only then closes the activity.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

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
import com.pelvolin.lighthouse.ebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.webview.ZVideoFullScreenWebChromeClient;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程网页
 */
@ActivityParam(isShowToolBar = false)
public class CourseWebActivity extends BaseActivity {
	private ZWebView   webView;
	/**
	 * Created along with the activity on the main thread, so runnables posted to it run on the UI
	 * thread; goBack relies on this.
	 */
	private Handler    handler = new Handler();
	private String     url;
	private String     title;
	private boolean    isNeedLogin;
	private boolean    isKeyboardListener;
	/**
	 * Set only in immersive mode; the full-screen listener null-checks it for the other case.
	 */
	private View statusBarView;

	private CourseDetailReply courseDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initView());

		url = mBundle.getString("url");
		title = mBundle.getString("title");
		isNeedLogin = mBundle.getBoolean("isneedlogin");
		isKeyboardListener = mBundle.getBoolean("iskeyboardlistener");
		courseDetail = mBundle.getParcelable("data");

		if (url == null) {
			ToastUtil.toastShort("数据传递错误!");
			this.finish();
			return;
		}

		initWebView();

		if (isKeyboardListener) {
			KeyBoardListener keyBoardListener = new KeyBoardListener(this);
			keyBoardListener.init();
		}
	}

	/**
	 * Detaches the WebView from its parent and destroys it before the base class's teardown.
	 */
	@Override
	protected void onDestroy() {
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
		super.onDestroy();
	}

	private View initView() {
		View view = LayoutInflater.from(mActivity)
				.inflate(R.layout.activity_common_webview, null);

		webView = (ZWebView) view.findViewById(R.id.webView);
		// In immersive mode the page is wrapped in a vertical LinearLayout. Its first child is a
		// primary-colored strip as tall as the status bar (width -1 is MATCH_PARENT), so the page
		// starts below the status bar.
		if (isImmerse()) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			statusBarView = new TextView(mActivity);
			statusBarView.setBackgroundResource(R.color.colorPrimary);

			LinearLayout    linearLayout = new LinearLayout(mActivity);
			ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(-1, statusBarHeight);

			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(statusBarView, layoutParam);
			linearLayout.addView(view);
			view = linearLayout;
		}

		return view;
	}

	public void initWebView() {
		webView.setSupportAutoZoom();
		webView.getSettings()
				.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings()
				.setSavePassword(false);
		webView.setSupportVideoFullScreen(mActivity);
		// Exposes this activity's @JavascriptInterface methods to page scripts as the object
		// "android", called as android.goBack() for example.
		webView.addJavascriptInterface(this, "android");
		// Removes interfaces that some WebView builds register on their own, leaving "android" as
		// the bridge the app adds for scripts.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		// While a page video is shown full screen the status-bar strip is hidden, and it is shown
		// again when the video leaves full screen.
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

		// With login required, the page is reached through the SSO login endpoint. The target url
		// is appended as is as the web_url parameter, and the token read from storage is sent in
		// the x-auth-token header.
		if (isNeedLogin) {
			Map<String, String> header = new HashMap<>();
			header.put("x-auth-token", UserMgr.getSSOAccessTokenFromeFile());
			webView.loadUrl("https://sso.branch-portal.example/sso/login?web_url=" + url, header);
		} else {
			webView.loadUrl(url);
		}
	}

	@JavascriptInterface
	public void goBack() {    //js 代码 android.goBack();
		// JavascriptInterface calls arrive on a WebView thread rather than the UI thread, so
		// onBackPressed is posted to the main-thread handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				onBackPressed();
			}
		});
	}

	@JavascriptInterface
	public void close() { //js 代码 android.close
		mActivity.finish();
	}

	@Override
	public void onBackPressed() {
		// When hideCustomView returns true, a full-screen video was closed and this press is used
		// up. Otherwise web history is popped, and the activity closes only when no history is
		// left.
		if (!webView.hideCustomView()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}
}
