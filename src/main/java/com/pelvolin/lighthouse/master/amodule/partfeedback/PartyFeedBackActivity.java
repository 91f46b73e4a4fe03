/*
 * Lets a logged-in member write feedback and post it with their stored user name and an optional
 * contact. The branch name from UserMgr is shown as the recipient. A successful post toasts the
 * server's message and closes the page.
 */
package com.pelvolin.lighthouse.master.amodule.partfeedback;

import android.os.Bundle;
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
 * 党员意见反馈: 登录的党员向所在党组织反映意见建议
 */
public class PartyFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;
    private EditText etContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_feedback);
        setToolbarTitle("党员意见反馈");

        etContent = getView(R.id.et_content);
        etContact = getView(R.id.et_contact);
        TextView tvBranch = getView(R.id.tv_branchname);
        tvBranch.setText("反馈至：" + UserMgr.getBranchName());
        TextView tvCommit = getView(R.id.tv_commit);
        // The activity handles the only click here: the submit text view.
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input counts as empty, so "   " is rejected. Accepted text is still sent
        // untrimmed.
        if (etContent.getText().toString().trim().length() == 0) {
            ToastUtil.toastShort("内容不能为空");
            return;
        }

        FeedBackApply info = new FeedBackApply();
        info.content = etContent.getText().toString();
        info.username = UserMgr.getUserName();
        // The contact field has no check and may be sent empty.
        info.contact = etContact.getText().toString();
        // There is no onError override, so failures go to ZResponse's own handling and the page
        // stays open with the text kept.
        HttpHeaderUtil.post("http://www.party-portal.example/member/dtapp/addPartyIdea", info, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "正在提交……") {
            @Override
            public void onSuccess(Response response, HttpCommonReply obj) {
                ToastUtil.toastShort(obj.message);
                mActivity.finish();
            }
        });
    }
}
