/*
 * Party affairs list reply: a count and one page of items with id, title, publish time and read
 * status. It has the same shape as NewAnnouncementListReply.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 党务公开列表
 */
public class OpenPublicReply extends BaseReplyBean85 {

    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String announcementId;
        public String announcementTitle;
        public long   publishTime;
        public int    status;   // 0: 未读, 1: 已读
    }
}
