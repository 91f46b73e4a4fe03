/*
 * The unread count arrives as a string in data, not as a number.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * 未读消息条数
 */
public class MessageCountReply extends BaseReplyBeanMaster {
    public String data;
}
