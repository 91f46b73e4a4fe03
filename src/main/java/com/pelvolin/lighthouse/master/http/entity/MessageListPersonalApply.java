/*
 * Paging uses ints here, unlike the string page fields in the news requests.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 消息列表请求, pageNo 从1开始
 */
public class MessageListPersonalApply {
    public int pageNo;
    public int pageSize;
}
