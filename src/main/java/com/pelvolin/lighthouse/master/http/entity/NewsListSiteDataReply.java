/*
 * Reply for news lists. VideoListActivity reads only list_data and next_page: it blocks load-more
 * when next_page is "-1" and otherwise stores it as the next page.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.ArrayList;

/**
 * 新闻列表返回, next_page 为 "-1" 时表示最后一页
 */
public class NewsListSiteDataReply extends BaseReplyBeanMaster {
    public ArrayList<NewsBean> header_img;
    public ArrayList<NewsBean> list_data;
    public String next_page;
}
