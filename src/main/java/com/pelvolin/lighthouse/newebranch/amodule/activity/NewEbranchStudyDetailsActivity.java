/*
 * Shows one study-experience entry as server-rendered HTML and lets its creator edit it. The id,
 * title, content and creator arrive in the launch bundle, and without an id the screen closes at
 * once. The detail request posts the id and loads the returned HTML into the web view. The
 * toolbar's right button gets text only when the current user name equals the creator. Tapping it
 * opens the push screen in edit mode. A successful return stores the new title and content for the
 * next edit and reloads the detail.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyDetailHTMLReply;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 学习详情
 */
public class NewEbranchStudyDetailsActivity extends BaseActivity {

    private ZWebView webview;
    private String createby;
    private String title;
    private String content;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_details);
        setToolbarTitle("详情");

        // mBundle is provided by the base activity and holds the launch extras.
        createby = mBundle.getString("createby");
        id = mBundle.getString("id");
        title = mBundle.getString("title");
        content = mBundle.getString("content");

        if (id == null) {
            ToastUtil.toastShort("数据传递错误!");
            // The return stops onCreate here, so no views are set up and no request is sent for a
            // missing id.
            finish();
            return;
        }

        //当前用户是创建者
        if (UserMgr.getUserName().equals(createby)) {
            // Only the creator gets the edit label. Every other user gets null text.
            setToolbarRightBtnText("编辑");
        } else {
            setToolbarRightBtnText(null);
        }

        initRes();
        requestNetData();
    }

    private void initRes() {
        webview = (ZWebView) getView(R.id.webview);

        // Skipping the cache makes every load fetch fresh content, which the reload after an edit
        // relies on.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setSupportAutoZoom();
    }

    private void requestNetData() {

        Map<String, String> form = new HashMap<>();
        form.put("experienceId", id);

        HttpHeaderUtil.postJson("http://branch.example/native/app/experience/detail",
                form, new ZResponse<StudyDetailHTMLReply>(StudyDetailHTMLReply.class) {
                    @Override
                    public void onSuccess(Response response, StudyDetailHTMLReply resObj) {
                        String data = resObj.data;
                        // The HTML is loaded with no base URL, and its UTF-8 charset is declared
                        // in the MIME type.
                        webview.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", null, null);
                    }
                });
    }

    @Override
    protected void onToolBarRightBtnClick() {
        super.onToolBarRightBtnClick();
        //编辑学习

        Intent intent = new Intent(this, NewEBranchPushStudyActivity.class);
        // The push screen receives the current id, title and content plus edit=true, so it can
        // open prefilled for editing.
        intent.putExtra("experienceId", id);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("edit", true);

        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    //编辑完成后记下新的标题和内容，重新加载详情
                    title = data.getStringExtra("title");
                    content = data.getStringExtra("content");
                    requestNetData();
                }
            }
        });
    }
}
