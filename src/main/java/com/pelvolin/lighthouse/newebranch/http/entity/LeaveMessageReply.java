/*
 * Message reply whose code is a boolean, with msg as the text.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 留言结果
 */
public class LeaveMessageReply extends BaseReplyBean85 {

    public boolean code;
    public String  msg;
}
