/*
 * Request parameters for paging and searching the policy and regulation news list.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 政策法规库新闻列表, channel_id 可以是一级栏目(site_id)或二级栏目
 */
public class ZCFGKNewsApply {
    public String page;
    public String search_text;
    public String channel_id;
}
