/*
 * Resets a forgotten password in two steps. First the user requests a verification code for a
 * mobile number. Then they submit that code together with a new password. Both requests go through
 * ZHttp.post with a ZResponse callback. Only a successful code request starts the shared 60-second
 * timer, which disables the code button and shows the seconds left before re-enabling it. A phone
 * number passed in the intent or saved in instance state pre-fills the number field, and a
 * successful reset closes the screen.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.frame.util.RegexUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.http.entity.ForgetPwdApply;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeApply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeReply;

import okhttp3.Response;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhoneNum;
    private EditText etPassWord;
    private EditText etPassWordConfirm;
    private EditText etVerifyCode;

    private Button btnGetVerifyCode;

    /**
     * Counts down 60000 ms in 1000 ms ticks. It is created once with the activity, restarted on
     * each successful code request and cancelled in onDestroy.
     */
    private CountDownTimer timer = new MyCountDownTimer(60000, 1000);// 倒计时

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        setToolbarTitle("忘记密码");

        initRes();

        // When the caller supplies the number, the field is locked and focus moves straight to the
        // code field; otherwise the user types the number first.
        String phoneNum = getIntent().getStringExtra("phone_number");
        if (phoneNum != null) {
            etPhoneNum.setEnabled(false);
            etPhoneNum.setText(phoneNum);
            etVerifyCode.requestFocus();
            KeyBoardUtil.openKeybordWithDelay(this, etVerifyCode);
        } else {
            etPhoneNum.requestFocus();
            KeyBoardUtil.openKeybordWithDelay(this, etPhoneNum);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick/onFinish calls, which would otherwise keep updating the
        // button after the activity is gone.
        timer.cancel();

        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initRes() {
        etPhoneNum = (EditText) findViewById(R.id.et_phone);
        etVerifyCode = (EditText) findViewById(R.id.et_verifycode);
        etPassWord = (EditText) findViewById(R.id.et_password);
        etPassWordConfirm = (EditText) findViewById(R.id.et_password_confirm);

        btnGetVerifyCode = (Button) findViewById(R.id.btn_getverifycode);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);

        btnGetVerifyCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        String phone = etPhoneNum.getText().toString().trim();

        // Empty input gets its own message before the format check, so the user sees which problem
        // applies.
        if (phone.length() == 0) {
            ToastUtil.toastShort("手机号不能为空！");
        } else if (!RegexUtil.isMobile(phone)) {
            ToastUtil.toastShort("手机号格式不正确！");
        } else {
            VerifyCodeApply applyer = new VerifyCodeApply();
            applyer.phone = phone;
            // Request type sent with the code request; RegisterActivity sends a different value to
            // the same endpoint.
            applyer.type = "2001";

            ZHttp.post("http://www.party-portal.example/app/getmessage.jspx", applyer, new ZResponse<VerifyCodeReply>(VerifyCodeReply.class, mActivity, "正在获取……") {
                @Override
                public void onSuccess(okhttp3.Response response, VerifyCodeReply result) {
                    // The timer starts only after the server answers successfully, so a failed
                    // request leaves the button enabled for another try.
                    timer.start();
                }
            });
        }
    }

    /**
     * 忘记密码
     */
    private void alterPassWord() {
        final String phone = etPhoneNum.getText().toString().trim();
        String password = etPassWord.getText().toString().trim();
        String passwordConfirm = etPassWordConfirm.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();

        // Checks stop at the first failure and show a single toast: a valid phone with an empty
        // code reports only the missing code, even if the passwords also differ. An empty number
        // has no separate message here and fails this format check.
        if (!RegexUtil.isMobile(phone)) {
            ToastUtil.toastShort("手机号格式错误!");
        } else if (verifyCode.length() == 0) {
            ToastUtil.toastShort("验证码不能为空!");
        } else if (password.length() < 6) {
            ToastUtil.toastShort("密码长度至少6位!");
        } else if (!password.equals(passwordConfirm)) {
            ToastUtil.toastShort("两次输入的密码不一致!");
        } else {
            ForgetPwdApply applyer = new ForgetPwdApply();
            applyer.newPassword = password;
            // The phone number is sent as the username.
            applyer.username = phone;
            applyer.newVeriCode = verifyCode;

            ZHttp.post("https://www.party-portal.example/app/forgetpwd.jspx", applyer, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "正在提交……") {
                @Override
                public void onSuccess(okhttp3.Response response, HttpCommonReply result) {
                    ToastUtil.toastShort("密码修改成功!");
                    // The screen closes only in onSuccess; on failure it stays open with the
                    // entered values kept.
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:// 忘记密码
                alterPassWord();
                break;

            case R.id.btn_getverifycode:// 获取验证码
                requestVerifyCode();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses; onRestoreInstanceState runs after onCreate and
        // writes it back into the field.
        outState.putString("phone_number", etPhoneNum.getText().toString().trim());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            etPhoneNum.setText(savedInstanceState.getString("phone_number"));
        }
    }

    /**
     * 倒计时类
     */
    @SuppressLint("HandlerLeak")
    class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetVerifyCode.setEnabled(false);
            btnGetVerifyCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            btnGetVerifyCode.setTextColor(getResources().getColor(R.color.gray_mid));
        }

        @Override
        public void onFinish() {
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setText("重新获取");
            btnGetVerifyCode.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
