/*
 * Change-password request: user id plus old and new passwords, all strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 修改密码
 */
public class VerifyingPasswordApply {
    public String userId;
    public String oldPassword;
    public String newPassword;
}
