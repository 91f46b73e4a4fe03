/*
 * Friends circle news list from the portal API: NewsBean items and an int total count.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.List;

/**
 * 好友圈新闻列表（门户接口）
 */
public class NewEBranchFriendsCircleReply extends BaseReplyBean85 {

    public List<NewsBean> list_data;
    public int            totalcount;
}
