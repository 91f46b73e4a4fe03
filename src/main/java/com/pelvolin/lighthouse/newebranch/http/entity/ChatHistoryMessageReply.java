/*
 * Chat history reply: a list of messages, each with the sender's id and name, the text, the send
 * type and a list of attachment addresses.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 聊天记录
 */
public class ChatHistoryMessageReply extends BaseReplyBean85 {

    public List<DataBean> data;

    public static class DataBean {
        public String                   chatId;
        /**
         * createTime is a long here but a string in ChatSendMessageApply, so convert it when
         * comparing a sent message with history.
         */
        public long                     createTime;
        public String                   msg;
        public String                   msgSendtype;   // 0: 文字, 1: 图片
        public String                   sendId;
        public String                   sendName;
        public List<AttachmentListBean> attachmentList;

        public static class AttachmentListBean {
            public String attachmentAddr;
        }
    }
}
