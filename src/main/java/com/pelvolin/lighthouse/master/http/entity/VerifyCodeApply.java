package com.pelvolin.lighthouse.master.http.entity;

/**
 * 获取手机验证码, type: 2000 注册, 2001 忘记密码, 2003 更换手机号
 */
public class VerifyCodeApply {
    public String phone;
    public String type;
}
