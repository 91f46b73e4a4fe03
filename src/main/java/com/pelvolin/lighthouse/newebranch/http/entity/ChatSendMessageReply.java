package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 发送消息结果（服务端只回 true）
 */
public class ChatSendMessageReply extends BaseReplyBean85 {

}
