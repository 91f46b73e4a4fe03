package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * 获取验证码返回
 */
public class VerifyCodeReply extends BaseReplyBeanMaster {
}
