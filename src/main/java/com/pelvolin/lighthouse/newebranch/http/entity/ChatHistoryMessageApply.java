/*
 * Request parameters for one page of chat messages between a sender and a receiver, with both time
 * bounds held as strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 聊天记录查询 请求参数
 */
public class ChatHistoryMessageApply {

    public String lastTime;     // 从该时间之后（reqType 0）
    public String endTime;      // 到该时间之前（reqType 1，历史记录）
    public int    msgType;      // 0: 私聊, 1: 支部论坛
    public int    pageNo;
    public int    pageSize;
    public int    reqType;
    public String receiveId;
    public String sendId;
}
