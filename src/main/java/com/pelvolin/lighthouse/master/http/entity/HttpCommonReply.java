/*
 * Generic reply; PartyFeedBackActivity toasts its message after a successful submit, then closes.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * 通用返回, message 为服务器的提示
 */
public class HttpCommonReply extends BaseReplyBeanMaster {
    public String message;
}
