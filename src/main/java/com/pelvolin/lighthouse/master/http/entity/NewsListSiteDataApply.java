/*
 * Site news paging request; page is a string, like the other news list requests.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 按站点请求新闻列表(首页), 收藏列表只带 page
 */
public class NewsListSiteDataApply {
    public String siteId;
    public String page;
}
