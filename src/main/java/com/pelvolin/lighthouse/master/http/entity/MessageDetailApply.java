package com.pelvolin.lighthouse.master.http.entity;

/**
 * 消息详情请求, infoType: 0 公告消息, 1 个人消息
 */
public class MessageDetailApply {
    public String infoId;
    public String infoType;
}
