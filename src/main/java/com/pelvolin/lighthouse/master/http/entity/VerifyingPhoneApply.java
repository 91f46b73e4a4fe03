/*
 * Change-phone request: the new number plus the verification code vericode.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 更换手机号, userId 为登录名
 */
public class VerifyingPhoneApply {
    public String userId;
    public String newPhone;
    public String vericode;
}
