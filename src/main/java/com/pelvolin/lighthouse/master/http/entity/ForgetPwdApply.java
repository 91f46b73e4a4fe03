/*
 * Reset request with the account name, the new password and the verification code newVeriCode.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 忘记密码, 用手机验证码重设密码
 */
public class ForgetPwdApply {
    public String username;
    public String newPassword;
    public String newVeriCode;
}
