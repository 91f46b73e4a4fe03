/*
 * News of one subject column, paged by list_data and a string next_page, as in the channel news
 * reply.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.ArrayList;

/**
 * 专题栏目新闻返回
 */
public class SpecialSubjectNewsListReply extends BaseReplyBeanMaster {
    public ArrayList<NewsBean> list_data;
    public String next_page;
}
