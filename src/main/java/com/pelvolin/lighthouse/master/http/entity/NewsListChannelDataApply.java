/*
 * Sent by VideoListActivity with its channelId and the current mPage string.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 按栏目请求新闻列表
 */
public class NewsListChannelDataApply {
    public String channelId;
    public String page;
}
