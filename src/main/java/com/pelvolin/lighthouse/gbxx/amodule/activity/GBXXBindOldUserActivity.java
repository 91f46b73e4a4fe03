/*
 * Form screen for binding an existing account by username and password. The outcome goes back to
 * the caller with setResult and a boolean "issuccess" extra. Bind validates that both fields are
 * non-empty, sends the request, and on a successful reply returns true and finishes. Cancel
 * records the skip in preferences and returns false. The toolbar's right button opens
 * registration, and a pending bind request is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.master.amodule.login.RegisterActivity;
import com.zcolin.gui.ZEditTextWithPassword;

import okhttp3.Response;

/**
 * desc   :绑定已存在用户信息
 */
public class GBXXBindOldUserActivity extends BaseActivity implements View.OnClickListener {

    private EditText             etUserName;
    private ZEditTextWithPassword etPassWord;
    private TextView             tvBind, tvCancel;
    /**
     * Single slot holding the tag of the bind request so onDestroy can cancel it.
     */
    private String[] requestTag = new String[1];

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gbxx_bindolduser);
        setToolbarTitle("绑定老用户");
        setToolbarRightBtnText("注册");
        initRes();
        initData();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override protected void onToolBarRightBtnClick() {
        ActivityUtil.startActivity(mActivity, RegisterActivity.class);
    }

    private void initRes() {
        etUserName = (EditText) findViewById(R.id.et_username);
        etPassWord = (ZEditTextWithPassword) findViewById(R.id.zet_password);
        tvBind = (TextView) findViewById(R.id.tv_bind);
        tvCancel = (TextView) getView(R.id.tv_cancel);

        tvBind.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void initData() {
        etUserName.requestFocus();
    }

    /**
     * Returns true only when both strings are non-empty. The username is checked first, so at most
     * one toast is shown. Whitespace-only input counts as non-empty.
     */
    private boolean checkLogin(String userName, String password) {
        if (userName.length() == 0) {
            ToastUtil.toastShort("用户名不能为空！");
        } else if (password.length() == 0) {
            ToastUtil.toastShort("密码不能为空！");
        } else {
            return true;
        }
        return false;
    }

    private void bindOldUser(String userName, String password) {
        if (!checkLogin(userName, password)) {
            return;
        }
        // If the reply's success is false, no result is set and the screen stays open.
        requestTag[0] = GBXXApiMgr.bindOldUser(userName, password, new ZResponse<CommonReplyState85>(CommonReplyState85.class, mActivity) {
            @Override public void onSuccess(Response response, CommonReplyState85 commonReplyState) {
                if (commonReplyState.success) {
                    // Both bind and cancel return RESULT_OK, so the caller must read "issuccess"
                    // to tell a binding from a skip.
                    setResult(RESULT_OK, new Intent().putExtra("issuccess", true));
                    mActivity.finish();
                }
            }
        });
    }

    @Override public void onBackPressed() {
        // No result is set on back, so the caller receives Android's default RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                bindOldUser(etUserName.getText().toString(), etPassWord.getText().toString());
                break;

            case R.id.tv_cancel:
                // The skip is written to preferences under "isskip_bindolduser" before finishing,
                // so it outlasts this screen.
                SPUtil.putBoolean("isskip_bindolduser", true);
                setResult(RESULT_OK, new Intent().putExtra("issuccess", false));
                mActivity.finish();
                break;

            default:
                break;
        }
    }
}
