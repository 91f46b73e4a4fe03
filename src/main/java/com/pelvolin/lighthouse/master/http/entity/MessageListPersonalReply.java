/*
 * One page of personal messages. Unlike the news replies, next_page is an int, so the last-page
 * test compares with the number -1, not the string "-1".
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 消息列表, next_page 为 -1 时表示最后一页
 */
public class MessageListPersonalReply extends BaseReplyBeanMaster {
    public List<DataBean> data;
    public int next_page;

    public static class DataBean {
        public String infoId;
        public String clientId;    //消息来源, "ksh-meeting" 为可视化会议消息
        public String clientName;
        public String subject;
        public String content;
        public String createTime;
        public String state;       //"0" 未读
    }
}
