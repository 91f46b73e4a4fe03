/*
 * Signs the user in with a username and password through LoginMgr.loginManual. When UserMgr then
 * reports a logged-in user, it remembers the name and a login city, sets RESULT_OK and closes. It
 * also opens the password reset screen. Registration opens either directly from the toolbar button
 * or, from the in-page link, with a callback that closes this screen with RESULT_OK after a
 * successful registration. The last login name from UserMgr pre-fills the username field on start.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZEditTextWithPassword;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserName;
    private ZEditTextWithPassword etPassWord;

    private TextView tvLogin;
    private TextView tvRegister;
    private TextView tvForgetPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        setToolbarTitle("登录");
        // Its click is handled in onToolBarRightBtnClick, which opens registration without waiting
        // for a result.
        setToolbarRightBtnText("注册");

        initRes();
        initData();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        ActivityUtil.startActivity(mActivity, RegisterActivity.class);
    }

    private void initRes() {
        tvLogin = (TextView) findViewById(R.id.actylogin_login);
        tvRegister = (TextView) findViewById(R.id.actylogin_register);
        etUserName = (EditText) findViewById(R.id.actylogin_username);
        etPassWord = (ZEditTextWithPassword) findViewById(R.id.actylogin_password);
        tvForgetPwd = getView(R.id.actylogin_forgetpassword);

        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);

        // Html.fromHtml renders the grey prompt and the underlined register text inside a single
        // TextView.
        tvRegister.setText(Html.fromHtml("<font color='#949494'>没有帐号?  </font>" + "<u><font color='#6b6b6b'>" + "立即注册" + "</u>"));//设置注册文字
    }

    private void initData() {
        etPassWord.setHint("请输入密码");

        String loginName = UserMgr.getLoginName();

        // With a remembered name, focus goes to the password field so the user only has to type
        // the password.
        if (loginName != null) {
            etUserName.setText(loginName);
            etPassWord.requestFocus();
        } else {
            etUserName.requestFocus();
        }
    }

    /**
     * 登陆验证
     */
    private boolean checkLogin(final String userName, final String passWord) {
        // Returns true only when both trimmed fields are non-empty; the first empty one gets a
        // toast.
        boolean flag = false;

        if (userName.length() == 0) {
            ToastUtil.toastShort("用户名不能为空！");
        } else if (passWord.length() == 0) {
            ToastUtil.toastShort("密码不能为空！");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 登录
     */
    private void login(final String userName, final String passWord, final String deviceId) {
        // A validation failure returns before any network call is made.
        if (!checkLogin(userName, passWord)) {
            return;
        }

        LoginMgr.loginManual(userName, passWord, this, new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean isSuccess, boolean isLoadCache, String desc) {
                // The screen closes only when UserMgr reports a logged-in user and mActivity is
                // set; the isSuccess and desc arguments are not consulted.
                if (UserMgr.isLogin() && mActivity != null) {    //登陆成功关闭本页面
                    UserMgr.putLoginName(userName);

                    // The city is chosen by a prefix match on the current user's org_code: codes
                    // starting with this prefix store the first city string, and all others store
                    // the second.
                    if (UserMgr.getCurUserInfo().org_code.startsWith("000002000008000004")) {    //是否为枣庄市
                        UserMgr.putLoginCity("枣庄市");
                    } else {
                        UserMgr.putLoginCity("其他城市");
                    }

                    mActivity.setResult(RESULT_OK);
                    mActivity.finish();
                }
            }
        });
    }

    // --------------------------------作为activity要重写的方法--------------------------------//
    @Override
    public void onBackPressed() {
        // Back just finishes the activity without calling setResult, so the caller receives the
        // default cancelled result.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actylogin_login:
                login(etUserName.getText().toString().trim(), etPassWord.getText().toString().trim(), DeviceUtil.getUUID());
                // Set on every tap of the login button, even when validation fails or the login
                // does not succeed.
                AppsConst.FRESH_CHANGE = true;//设置刷新标志
                break;
            case R.id.actylogin_forgetpassword:
                ActivityUtil.startActivity(mActivity, ForgetPwdActivity.class);
                break;
            case R.id.actylogin_register:
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                // Unlike the toolbar path, this waits for RegisterActivity's result. RESULT_OK,
                // set there after registration logs the user in, also closes this screen and
                // passes RESULT_OK on to its caller.
                startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            mActivity.setResult(RESULT_OK);
                            mActivity.finish();
                        }
                    }
                });
                break;
        }
    }
}
