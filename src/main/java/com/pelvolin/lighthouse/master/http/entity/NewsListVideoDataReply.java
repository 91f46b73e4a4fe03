/*
 * Video home reply; channel_list reuses NewsBean for channels, and next_page is a string, as in
 * the other news list replies.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.ArrayList;

/**
 * 视频首页返回: 轮播图, 频道, 视频列表
 */
public class NewsListVideoDataReply extends BaseReplyBeanMaster {
    public ArrayList<NewsBean> header_img;
    public ArrayList<NewsBean> channel_list;
    public ArrayList<NewsBean> list_data;
    public String next_page;
}
