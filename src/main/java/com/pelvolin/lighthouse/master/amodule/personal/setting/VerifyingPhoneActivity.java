/*
 * Changes the bound phone number. requestVerifyCode validates the phone and asks the server for a
 * verification code; only on success does it start a 60-second countdown that disables the fetch
 * button. commit validates phone and code, posts them with the user name, and on success forces a
 * logout through a non-cancelable dialog. That logout also removes the stored login name, closes
 * this and SettingActivity, sets AppsConst.FRESH_CHANGE, and opens LoginActivity on confirm or
 * MainActivity on cancel. The timer field is shared by requestVerifyCode, the inner countdown
 * class and onDestroy.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.frame.util.RegexUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeApply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyingPhoneApply;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import okhttp3.Response;

/**
 * 更换手机号
 */
public class VerifyingPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etVerifycode;
    private Button btnGetverifycode;
    private Button btnCommit;
    /**
     * Created with the activity and reused for every countdown: 60 000 ms in total, ticking every
     * 1 000 ms.
     */
    private CountDownTimer timer = new MyCountDownTimer(60 * 1000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifying_phone);
        setToolbarTitle("更换手机号");
        initRes();
    }

    /**
     * Cancelling first stops pending ticks from touching the button after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private void initRes() {
        etPhone = getView(R.id.et_phone);
        etVerifycode = getView(R.id.et_verifycode);
        btnGetverifycode = getView(R.id.btn_getverifycode);
        btnCommit = getView(R.id.btn_commit);

        // The phone input type brings up a phone keypad, and the keyboard is opened on this field
        // after a delay.
        etPhone.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        btnGetverifycode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        KeyBoardUtil.openKeybordWithDelay(App.APP_CONTEXT, etPhone);
    }

    private void requestVerifyCode() {
        // The phone text is not trimmed here, unlike in VerifyingPasswordActivity, so surrounding
        // spaces reach RegexUtil.isMobile as typed.
        String phone = etPhone.getText().toString();

        if (phone.length() == 0) {
            ToastUtil.toastShort("手机号不能为空！");
            return;
        } else if (!RegexUtil.isMobile(phone)) {
            ToastUtil.toastShort("手机号格式不正确！");
            return;
        }
        VerifyCodeApply req = new VerifyCodeApply();
        req.phone = phone;
        req.type = "2003";
        // The countdown starts only on success, so a failed request leaves the button enabled for
        // another try.
        ZHttp.post("http://www.party-portal.example/app/getmessage.jspx", req, new ZResponse<VerifyCodeReply>(VerifyCodeReply.class, mActivity, "正在获取……") {
            @Override
            public void onSuccess(Response response, VerifyCodeReply verifyCodeReply) {
                timer.start();
            }
        });
    }

    /**
     * Checks stop at the first failure with one toast; the code only has to be non-empty, and its
     * content is not checked locally.
     */
    private boolean checkCommit(String phone, String verifycode) {
        if (phone.length() == 0) {
            ToastUtil.toastShort("新手机号不能为空！");
            return false;
        } else if (!RegexUtil.isMobile(phone)) {
            ToastUtil.toastShort("手机号格式不正确！");
            return false;
        } else if (verifycode.length() == 0) {
            ToastUtil.toastShort("验证码不能为空！");
            return false;
        }
        return true;
    }

    private void commit() {
        String phone = etPhone.getText().toString();
        String verifycode = etVerifycode.getText().toString();

        if (checkCommit(phone, verifycode)) {

            VerifyingPhoneApply req = new VerifyingPhoneApply();
            // The request carries the stored user name, the new phone and the code.
            req.userId = UserMgr.getUserName();
            req.newPhone = phone;
            req.vericode = verifycode;

            // Only onSuccess is overridden, and it shows a fixed success toast rather than the
            // server's message.
            HttpHeaderUtil.post("http://www.party-portal.example/member/dtapp/bindNewphone", req, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "正在提交……") {
                @Override
                public void onSuccess(Response response, HttpCommonReply obj) {
                    ToastUtil.toastShort("更换手机号成功!");

                    new ZConfirm(mActivity).setTitle("提示").setMessage("更换手机号后需重新登录")
                            .setIsCancelAble(false)
                            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    CookieManager cookieManager = CookieManager.getInstance();
                                    cookieManager.removeSessionCookie();
                                    UserMgr.logout();
                                    // Unlike the password flow, this logout also removes the saved
                                    // login name.
                                    UserMgr.removeLoginName();

                                    ActivityUtil.finishActivity(VerifyingPhoneActivity.class);
                                    ActivityUtil.finishActivity(SettingActivity.class);
                                    ActivityUtil.startActivity(mActivity, LoginActivity.class);
                                    AppsConst.FRESH_CHANGE = true;
                                    mActivity.finish();
                                    return true;
                                }
                            }).addCancelListener(new ZDialog.ZDialogCancelInterface() {
                        // Cancel runs the same cleanup but opens MainActivity and does not call
                        // mActivity.finish().
                        @Override
                        public boolean cancel() {
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeSessionCookie();
                            UserMgr.logout();
                            UserMgr.removeLoginName();

                            ActivityUtil.finishActivity(VerifyingPhoneActivity.class);
                            ActivityUtil.finishActivity(SettingActivity.class);
                            ActivityUtil.startActivity(mActivity, MainActivity.class);
                            AppsConst.FRESH_CHANGE = true;
                            return true;
                        }
                    }).show();

                }

            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getverifycode:
                requestVerifyCode();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }


    /**
     * Declared as an inner, non-static class, so ticks can reach btnGetverifycode and the
     * activity's resources.
     */
    @SuppressLint("HandlerLeak")
    class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetverifycode.setEnabled(false);
            btnGetverifycode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            btnGetverifycode.setTextColor(getResources().getColor(R.color.gray_mid));
        }

        @Override
        public void onFinish() {
            btnGetverifycode.setEnabled(true);
            btnGetverifycode.setText("重新获取");
            btnGetverifycode.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
