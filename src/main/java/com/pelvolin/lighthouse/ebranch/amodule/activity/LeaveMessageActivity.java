/*
 * Lets the user send a titled message to the branch secretary. Tapping commit checks that both
 * fields are non-blank, then sends the trimmed content and title with a fresh random UUID through
 * EBranchApiMgr. A true reply code returns RESULT_OK to the caller and closes the screen;
 * otherwise the server's message is shown. The request tag is kept so onDestroy can cancel a
 * submit that is still pending.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.LeaveMessageReply;

import java.util.UUID;

import okhttp3.Response;

/**
 * 向支部书记留言Activity
 */
public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener {
    private EditText etTitle;
    private EditText etContent;
    private TextView tvCommit;
    /**
     * Single slot for the tag returned by createSecretaryMailAsk; onDestroy passes it to
     * cancelRequest.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        setToolbarTitle("支部信箱");
        initRes();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        etTitle = getView(R.id.et_title);
        etContent = getView(R.id.et_content);
        tvCommit = getView(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    public void requestSecretaryMailAsk() {
        // Arguments go as content, then title, then a new random UUID, so each tap on commit sends
        // a different id.
        requestTag[0] = EBranchApiMgr.createSecretaryMailAsk(etContent.getText().toString().trim(),
                etTitle.getText().toString().trim(),
                UUID.randomUUID().toString(), new ZResponse<LeaveMessageReply>(LeaveMessageReply.class, mActivity) {
                    @Override
                    public void onSuccess(Response response, LeaveMessageReply reply) {
                        // reply.code is a boolean success flag. Only true sets RESULT_OK and
                        // finishes, so a caller that started this screen for a result sees success
                        // only then.
                        if (reply.code) {
                            ToastUtil.toastShort("留言成功");
                            mActivity.setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toastShort(reply.msg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // The title is checked before the content, so when both are blank only the title
            // prompt shows. Because of trim, whitespace-only input counts as blank.
            if (!TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    requestSecretaryMailAsk();
                } else {
                    ToastUtil.toastShort("详细描述您的主题");
                }
            } else {
                ToastUtil.toastShort("输入您要留言的主题");
            }
        }
    }
}
