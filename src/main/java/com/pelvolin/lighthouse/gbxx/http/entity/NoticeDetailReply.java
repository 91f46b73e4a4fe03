/*
 * Notice detail reply with just the title and the content text of one announcement.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 通知公告详情
 */
public class NoticeDetailReply extends BaseReplyBean85 {
    public String announcementTitle;
    public String announcementContent;
}
