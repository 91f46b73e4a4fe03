/*
 * Opens a reader resource as a web page. The URL comes from the saved state's "data" entry or,
 * failing that, the launching intent's "data" extra, which ReaderPageActivity fills with the
 * resource's link. Without a URL it shows a toast and finishes.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.os.Bundle;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.zcolin.gui.webview.ZWebView;

/**
 * 以网页方式打开阅读资源的页面
 */
@ActivityParam(isImmerse = false)
public class ReaderPageWebActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_progressbar_webview);
        setToolbarLeftBtnCompoundDrawableLeft(R.drawable.icon_video_back);

        String data = savedInstanceState != null ? savedInstanceState.getString("data") : null;
        if (data == null) {
            data = getIntent().getStringExtra("data");
        }
        if (data == null) {
            ToastUtil.toastShort("数据传递错误");
            finish();
            return;
        }

        ZWebView webView = (ZWebView) getView(R.id.webView);
        webView.setSupportProgressBar();
        webView.setSupportAutoZoom();
        // These removals come before loadUrl, so the first page already loads without the three
        // named interfaces.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(data);

    }

}
