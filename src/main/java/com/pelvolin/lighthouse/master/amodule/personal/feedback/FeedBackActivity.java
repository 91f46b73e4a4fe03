/*
 * Collects a feedback text and an optional contact, and posts them with the user's name when
 * someone is logged in. A text watcher on the content field switches the submit button's
 * background between primary and gray as the field becomes non-empty or empty. Tapping submit
 * checks the content again, builds a FeedBackApply and posts it through HttpHeaderUtil. On success
 * the screen shows a toast and closes itself.
 */
package com.pelvolin.lighthouse.master.amodule.personal.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.http.entity.FeedBackApply;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;

import okhttp3.Response;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;
    private EditText etContact;
    private TextView tvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setToolbarTitle("意见反馈");

        initRes();

    }

    /**
     * Called from onCreate after setContentView, so the ids are looked up in activity_feedback;
     * this activity is the only click listener, and only the submit button is registered.
     */
    private void initRes() {
        etContent = (EditText) getView(R.id.et_content);
        etContact = (EditText) getView(R.id.et_contact);
        tvCommit = (TextView) getView(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes: the button stays clickable while the content is
                // empty, which is why onClick repeats the empty check.
                if (s.length() > 0) {
                    tvCommit.setBackgroundResource(R.drawable.btn_primary_selector);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.btn_gray_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Blocks a submit with empty content ("content cannot be empty"); contact may be empty and
        // is sent as an empty string.
        if (etContent.getText().length() == 0) {
            ToastUtil.toastShort("内容不能为空");
            return;
        }

        FeedBackApply info = new FeedBackApply();
        info.content = etContent.getText().toString();
        // Anonymous feedback: when no user is logged in, username is left null rather than an
        // empty string.
        info.username = UserMgr.isLogin() ? UserMgr.getUserName() : null;
        info.contact = etContact.getText().toString();

        // The ZResponse gets this activity and the "submitting" text, used while the request runs;
        // only onSuccess is overridden, so on failure the screen stays open with the user's text
        // kept.
        HttpHeaderUtil.post("http://www.party-portal.example/app/addAppIdeas.jspx", info, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "正在提交……") {
            @Override
            public void onSuccess(Response response, HttpCommonReply obj) {
                ToastUtil.toastShort("反馈成功");
                mActivity.finish();
            }
        });
    }

}
