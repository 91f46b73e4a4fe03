/*
 * Registers a new account. The user first requests a verification code for a mobile number, then
 * submits the number, password, code, real name and ID number along with a device id. On success
 * the returned UserInfo is stored as the logged-in user through UserMgr.login. The activity then
 * finishes with RESULT_OK, which LoginActivity uses to close itself too. A 60-second timer,
 * started only after a successful code request and cancelled on destroy, locks the code button and
 * shows the countdown.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.frame.util.RegexUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.master.http.entity.RegisterApply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeApply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeReply;

import okhttp3.Response;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etPassWord;
    private EditText etVerifyCode;
    private EditText etName;
    private EditText etId;

    private Button btnGetVerifyCode;

    /**
     * 60000 ms at 1000 ms ticks; this one instance is restarted on each successful code request.
     */
    private CountDownTimer timer = new MyCountDownTimer(60000, 1000);//倒计时

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setToolbarTitle("注册");

        initRes();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further tick callbacks from updating the button after the activity is
        // destroyed.
        timer.cancel();

        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initRes() {
        Button btnRegister = getView(R.id.btn_register);
        btnGetVerifyCode = getView(R.id.btn_getverifycode);

        etPhone = getView(R.id.et_phone);
        etPassWord = getView(R.id.et_password);
        etVerifyCode = getView(R.id.et_verifycode);
        etName = getView(R.id.et_name);
        etId = getView(R.id.et_id);

        // The phone input type brings up a phone-number keypad for this field.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        btnRegister.setOnClickListener(this);
        btnGetVerifyCode.setOnClickListener(this);
        // The keyboard is opened with the application context rather than the activity.
        KeyBoardUtil.openKeybordWithDelay(App.APP_CONTEXT, etPhone);
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        String phone = etPhone.getText().toString().trim();

        if (phone.length() == 0) {
            ToastUtil.toastShort("手机号不能为空！");
        } else if (!RegexUtil.isMobile(phone)) {
            ToastUtil.toastShort("手机号格式不正确！");
        } else {
            VerifyCodeApply applyer = new VerifyCodeApply();
            applyer.phone = phone;
            // Request type for registration; ForgetPwdActivity sends a different value to the same
            // endpoint.
            applyer.type = "2000";

            ZHttp.post("http://www.party-portal.example/app/getmessage.jspx", applyer, new ZResponse<VerifyCodeReply>(VerifyCodeReply.class, mActivity, "正在获取……") {
                @Override
                public void onSuccess(okhttp3.Response response, VerifyCodeReply result) {
                    // The timer starts only after a successful answer, so a failed request leaves
                    // the button usable for another try.
                    timer.start();
                }
            });
        }
    }

    /**
     * Returns true only if every field passes. Checks run phone, password, code, name, then ID
     * number, and only the first failure is shown as a toast.
     */
    private boolean checkRegister(final String userName, final String passWord, final String verifyCode, final String realName, final String idCard) {
        boolean flag = false;   //标识是否通过验证

        if (userName.length() == 0) {
            ToastUtil.toastShort("手机号不能为空！");
        } else if (!RegexUtil.isMobile(userName)) {
            ToastUtil.toastShort("手机号格式不正确！");
        } else if (passWord.length() == 0) {
            ToastUtil.toastShort("密码不能为空！");
        } else if (passWord.length() < 8 || passWord.length() > 18) {
            ToastUtil.toastShort("密码长度为8-18位！");
        } else if (verifyCode.length() == 0) {
            ToastUtil.toastShort("验证码不能为空！");
        } else if (realName.length() == 0) {
            ToastUtil.toastShort("姓名不能为空！");
        } else if (idCard.length() == 0) {
            ToastUtil.toastShort("身份证号不能为空！");
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * 注册
     */
    private void register(final String device_id) {
        final String userName = etPhone.getText().toString().trim();
        final String passWord = etPassWord.getText().toString().trim();
        final String verifyCode = etVerifyCode.getText().toString().trim();
        final String realName = etName.getText().toString().trim();
        final String idCard = etId.getText().toString().trim();

        if (!checkRegister(userName, passWord, verifyCode, realName, idCard)) {
            return;
        }

        RegisterApply applyer = new RegisterApply();
        applyer.password = passWord;
        applyer.username = userName;
        // The device id is supplied by the caller, which passes DeviceUtil.getUUID() from onClick.
        applyer.device_id = device_id;
        applyer.vericode = verifyCode;
        applyer.name = realName;
        applyer.idCard = idCard;

        ZHttp.post("https://www.party-portal.example/app/register.jspx", applyer, new ZResponse<UserInfo>(UserInfo.class, mActivity, "正在提交……") {
            @Override
            public void onSuccess(Response response, UserInfo result) {//注册成功直接登陆
                // The returned user gets isdomain set to "0" before it is stored.
                result.isdomain = "0";
                // Registration logs the user in directly, so no separate login request follows.
                UserMgr.login(result);
                // This RESULT_OK is what LoginActivity's result callback checks before it closes
                // itself as well.
                mActivity.setResult(RESULT_OK);//增加Activity跳转结果。
                mActivity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getverifycode:
                requestVerifyCode();
                break;
            case R.id.btn_register:
                register(DeviceUtil.getUUID());
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    class MyCountDownTimer extends CountDownTimer {//倒计时类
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
            // When the count ends, the button is re-enabled and its colour restored so a new code
            // can be requested.
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setText("重新获取");
            btnGetVerifyCode.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
