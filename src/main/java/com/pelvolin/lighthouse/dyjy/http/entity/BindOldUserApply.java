/*
 * Request body pairing the current user id with an existing account's credentials.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 用原有账号绑定
 */
public class BindOldUserApply {
    public String userId;
    public String account;
    public String password;
}
