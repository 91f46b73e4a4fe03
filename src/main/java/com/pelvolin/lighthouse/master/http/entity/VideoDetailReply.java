/*
 * Video detail reply with media, share and play data for one video, plus recommended news items as
 * NewsBean. Every value, including the play count and the time, is a string.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.ArrayList;

/**
 * 视频详情, is_collect 为 "1" 时表示已收藏
 */
public class VideoDetailReply extends BaseReplyBeanMaster {
    public String id;
    public String title;
    public String img_url;
    public String media_path;
    public String share_url;
    public String date_time;
    public String play_count;
    public String orgin;
    public String is_collect;
    public ArrayList<NewsBean> list_recommend;
}
