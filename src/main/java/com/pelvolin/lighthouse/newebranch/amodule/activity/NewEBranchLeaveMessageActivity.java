/*
 * Collects a title and a message body and submits them as a mailbox question. onClick checks that
 * the trimmed title and then the trimmed body are non-empty, and shows a toast prompt for the
 * first one that is missing. Only when both are present does requestSecretaryMailAsk send them
 * along with a newly generated random UUID. If the reply's code flag is true, the screen sets
 * RESULT_OK and finishes; otherwise it shows the server's message.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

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
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.LeaveMessageReply;

import java.util.UUID;

import okhttp3.Response;

/**
 * 支部信箱 activity_leave_message
 */
public class NewEBranchLeaveMessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView  tvCommit;
    private EditText  etTitle;
    private EditText  etContent;

    /**
     * Holds the latest submit request so onDestroy can cancel it.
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
        etTitle = (EditText) getView(R.id.et_title);
        etContent = (EditText) getView(R.id.et_content);
        tvCommit = (TextView) getView(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    //支部信箱提问
    public void requestSecretaryMailAsk() {
        String conentsTxt = etContent.getText().toString().trim();
        String title = etTitle.getText().toString().trim();
        // The body is passed before the title, and each submit generates a new UUID, so two taps
        // send two different identifiers.
        requestTag[0] = NewEBranchApiMgr.createSecretaryMailAsk(conentsTxt, title, UUID.randomUUID().toString(),
                new ZResponse<LeaveMessageReply>(LeaveMessageReply.class, mActivity) {
                    @Override
                    public void onSuccess(Response response, LeaveMessageReply leaveMessageReply) {
                        if (leaveMessageReply.code) {
                            ToastUtil.toastShort("留言成功");
                            // A caller that started this screen for a result receives RESULT_OK
                            // only after a successful submit.
                            mActivity.setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toastShort(leaveMessageReply.msg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_commit) {
            // The title is checked first, so when both fields are empty only the title prompt
            // appears.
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
