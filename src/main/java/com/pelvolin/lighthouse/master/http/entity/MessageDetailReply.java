/*
 * Message detail nests two levels: data.info holds subject, client name and id, creation time and
 * content, all as strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * 消息详情
 */
public class MessageDetailReply extends BaseReplyBeanMaster {
    public DataBean data;

    public static class DataBean {
        public InfoBean info;
    }

    public static class InfoBean {
        public String subject;
        public String clientName;
        public String clientId;
        public String createTime;
        public String content;
    }
}
