package com.pelvolin.lighthouse.master.http.entity;

/**
 * 登录请求, 自动登录只带 device_id (token 在请求头中)
 */
public class LoginInfoApply {
    public String username;
    public String password;
    public String device_id;
}
