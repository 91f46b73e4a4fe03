/*
 * Notice list reply: a total count and one page of notices with id, title, publish time and read
 * status. It has the same shape as OpenPublicReply.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 通知公告列表
 */
public class NewAnnouncementListReply extends BaseReplyBean85 {

    public int            count;
    public List<ListBean> data;

    public static class ListBean {
        public String announcementId;
        public String announcementTitle;
        public long   publishTime;
        public int    status;   // 0: 未读, 1: 已读
    }
}
