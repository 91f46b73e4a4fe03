/*
 * Loads one upgrade-assistant entry by the announcementId intent extra and shows its title in a
 * TextView and its HTML content in a WebView. initView must run before initData, because the
 * success callback writes into both views.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantDetailApply;

import okhttp3.Response;

/**
 * 升级助手详情界面
 */

public class NewEbranchUpgradeAssistantDetailActivity extends BaseActivity {

    private TextView titlename;
    private WebView webView;
    private String announcementId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newebranch_upgrade_assistant_detail);
        setToolbarTitle("支部助手详情");
        initView();
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Set by NewEbranchUpgradeAssistantActivity.goToDetail under the same key.
        announcementId = getIntent().getStringExtra("announcementId");
        NewEBranchApiMgr.requestUpgradeAssistantDetail(announcementId, new ZResponse<UpgradeAssistantDetailApply>
                (UpgradeAssistantDetailApply.class) {

            @Override
            public void onSuccess(Response response, UpgradeAssistantDetailApply upgradeAssistantDetailApply) {
                titlename.setText(upgradeAssistantDetailApply.data.announcementTitle + "");
                // Null or empty content becomes an empty string, so the WebView gets an empty page
                // instead of null.
                String body = (!TextUtils.isEmpty(upgradeAssistantDetailApply.data.announcementContent) ? upgradeAssistantDetailApply.data.announcementContent : "");
                // With a null base URL the WebView loads the HTML as about:blank, so relative
                // links and images in the content have no base to resolve against.
                webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);

            }
        });
    }

    /**
     * 设置view
     */
    private void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        webView = (WebView) findViewById(R.id.web_content);
    }
}
