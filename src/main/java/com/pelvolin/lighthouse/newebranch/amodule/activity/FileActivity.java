/*
 * Shows an attachment whose markup is read from mBundle under the key "url". The string is
 * rendered as an HTML page in a web view, not loaded as an address. Long presses on the view are
 * consumed, so the web view's own long-press handling does not run.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.zcolin.gui.webview.ZWebView;

public class FileActivity extends BaseActivity {
    private ZWebView webView;
    private String   url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        setToolbarTitle("附件");

        webView = getView(R.id.webView);
        // The base URL is null, so relative links inside the markup have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, mBundle.getString("url"), "text/html", "utf-8", null);

        url = mBundle.getString("url");

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled.
                return true;
            }
        });

        webView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }
}
