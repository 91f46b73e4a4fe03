/*
 * Lets a logged-in user change the password. commit reads and trims the three fields, checkCommit
 * validates them in order and toasts the first problem, then the old and new passwords are posted
 * with the user id. On success the server message is toasted and a non-cancelable dialog forces a
 * logout. Either button clears session cookies, logs out, closes this and SettingActivity and sets
 * AppsConst.FRESH_CHANGE; confirm goes to LoginActivity, cancel to MainActivity.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyingPasswordApply;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import java.util.regex.Pattern;

import okhttp3.Response;

/**
 * 修改密码
 */
public class VerifyingPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etNewPasswordAgain;
    private Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifying_password);
        setToolbarTitle("修改密码");
        initRes();
    }

    /**
     * Only defers to the base class; there is no state to release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initRes() {
        etOldPassword = getView(R.id.et_old_password);
        etNewPassword = getView(R.id.et_new_password);
        etNewPasswordAgain = getView(R.id.et_new_password_again);
        btnCommit = getView(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
    }




    /**
     * Checks stop at the first failure, so only one toast shows. The old password only has to be
     * non-empty. The new one must be 8 to 18 ASCII letters and digits with at least one letter and
     * one digit: abc12345 passes, 12345678 fails for lacking a letter, and abc1234 fails for being
     * 7 long.
     */
    private boolean checkCommit(String oldPassword, String newPassword, String newPasswordAgain) {
        if (oldPassword.length() == 0) {
            ToastUtil.toastShort("请输入原密码！");
            return false;
        } else if (!Pattern.matches("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{8,18}$", newPassword)) {
            ToastUtil.toastShort("请输入新密码，字母与数字的组合，且密码长度在8~18之间！");
            return false;
        } else if (newPasswordAgain.length() == 0) {
            ToastUtil.toastShort("请确认新密码");
            return false;
        } else if (!newPassword.equals(newPasswordAgain)) {
            ToastUtil.toastShort("两次输入的新密码不一致！");
            return false;
        }
        return true;
    }

    private void commit() {
        // Fields are trimmed, so leading or trailing spaces never reach validation or the request.
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String newPasswordAgain = etNewPasswordAgain.getText().toString().trim();

        if (checkCommit(oldPassword, newPassword, newPasswordAgain)) {

            VerifyingPasswordApply req = new VerifyingPasswordApply();
            // The repeat field is not sent; it only serves the local equality check.
            req.userId = UserMgr.getUserId();
            req.oldPassword = oldPassword;
            req.newPassword = newPassword;

            // Only onSuccess is overridden here, so failures are left to ZResponse's own handling.
            HttpHeaderUtil.post("https://www.party-portal.example/app/modifypwd.jspx",req,new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "正在提交……") {
                @Override
                public void onSuccess(Response response, HttpCommonReply obj) {
                    ToastUtil.toastShort(obj.message);

                    // Both buttons run the same logout steps and differ only in the screen opened
                    // next and in the extra mActivity.finish() on confirm.
                    new ZConfirm(mActivity).setTitle("提示").setMessage("修改密码后需重新登录")
                            .setIsCancelAble(false)
                            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    CookieManager cookieManager = CookieManager.getInstance();
                                    cookieManager.removeSessionCookie();
                                    UserMgr.logout();

                                    // SettingActivity is closed too, because its rows reflect the
                                    // login state read once in initRes.
                                    ActivityUtil.finishActivity(VerifyingPasswordActivity.class);
                                    ActivityUtil.finishActivity(SettingActivity.class);
                                    ActivityUtil.startActivity(mActivity, LoginActivity.class);
                                    AppsConst.FRESH_CHANGE = true;
                                    mActivity.finish();
                                    return true;
                                }
                            }).addCancelListener(new ZDialog.ZDialogCancelInterface() {
                        @Override
                        public boolean cancel() {
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeSessionCookie();
                            UserMgr.logout();


                            ActivityUtil.finishActivity(VerifyingPasswordActivity.class);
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
            case R.id.btn_commit:
                commit();
                break;
        }
    }
}
