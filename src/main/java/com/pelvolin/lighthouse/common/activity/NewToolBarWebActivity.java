/*
 * A web page that, when the extra isshowclose is true, adds a "关闭" button on the right of the
 * toolbar; that button closes the page at once, skipping the history of the web page.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;

/**
 * 带标题栏的网页，返回键在网页中后退；
 * extras中isshowclose为true时标题栏右侧显示“关闭”，直接关闭页面
 */
public class NewToolBarWebActivity extends AppsCommonToolBarWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting text makes BaseActivity show the right button. Without this extra it stays
        // hidden, so the override below cannot be reached.
        if (mBundle != null && mBundle.getBoolean("isshowclose")) {
            setToolbarRightBtnText("关闭");
        }
    }

    @Override
    protected void onToolBarRightBtnClick() {
        finish();
    }
}
