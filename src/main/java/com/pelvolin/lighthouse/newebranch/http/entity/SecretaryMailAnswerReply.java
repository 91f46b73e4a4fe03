/*
 * Answer reply whose code is a boolean, alongside the msg text.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 书记回复结果
 */
public class SecretaryMailAnswerReply extends BaseReplyBean85 {

    public boolean code;
    public String  msg;
}
