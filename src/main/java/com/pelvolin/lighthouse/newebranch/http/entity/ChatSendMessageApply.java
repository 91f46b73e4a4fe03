/*
 * Request body for sending a chat message: sender and receiver ids and names, the text, the time
 * as a string, and for pictures a list of attachments.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

/**
 * 发送聊天消息 请求参数
 */
public class ChatSendMessageApply {

    public String           msgSendtype;  // 0: 文字, 1: 图片
    public String           chatId;
    /**
     * Sent as a string, while chat history returns createTime as a long.
     */
    public String           createTime;
    public String           msg;
    public int              msgType;      // 0: 私聊, 1: 支部论坛
    public String           receiveId;
    public String           receiveName;
    public String           sendId;
    public String           sendName;
    public List<Attachment> attachmentList;

    /**
     * 图片消息的附件
     */
    public static class Attachment {
        public String belongTypeId;
        public String attachmentId;
        public String attachmentType;
        public String attachmentAddr;
    }
}
