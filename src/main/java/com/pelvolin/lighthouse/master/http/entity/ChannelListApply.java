package com.pelvolin.lighthouse.master.http.entity;

/**
 * 请求站点的栏目列表, siteId 可以是逗号分隔的多个站点
 */
public class ChannelListApply {
    public String siteId;
}
