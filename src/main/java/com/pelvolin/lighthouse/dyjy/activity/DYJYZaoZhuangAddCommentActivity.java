/*
 * Lets the user write and send a comment for the item whose id comes in the launch bundle. If the
 * id is missing, the screen shows a toast and closes at once. The commit button trims the text and
 * rejects it if empty, then posts it. A success flag in the reply decides whether the screen
 * closes or shows a failure toast.
 */
package com.pelvolin.lighthouse.dyjy.activity;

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
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddCommentReply;

import okhttp3.Response;

/**
 * 培训相关详情评论
 */
public class DYJYZaoZhuangAddCommentActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private TextView tvCommit;

    private String id;
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_zaozhuang_add_comment);
        setToolbarTitle("添加评论");

        // The id is required for the request; without it the activity finishes before any views
        // are set up.
        id = mBundle.getString("id");
        if (id == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }

        initRes();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending submit so its callback does not run after the activity is gone.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        etContent = getView(R.id.et_content);
        tvCommit = getView(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    /**
     * 点击评论之后，提交评论请求
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_commit:
                // Trimming makes text that is only whitespace count as empty.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.toastShort("评论内容不能为空");
                    return;
                }

                commitComment(content);
                break;
        }
    }

    public void commitComment(String content) {
        // The request tag is stored so onDestroy can cancel this request.
        requestTag[0] = DYJYApiMgr.AddComment(id, content, new ZResponse<ZaoZhuangAddCommentReply>(ZaoZhuangAddCommentReply.class) {
            @Override
            public void onSuccess(Response call, ZaoZhuangAddCommentReply response) {
                // A reply can arrive but still report failure through its success flag, so the
                // screen closes only when that flag is true. Errors are left to the default
                // ZResponse handling.
                if (response.success) {
                    ToastUtil.toastShort("评论成功，提交的评论经过审核后可显示");
                    mActivity.finish();
                } else {
                    ToastUtil.toastShort("评论失败，请稍后重试");
                }

            }
        });
    }
}
