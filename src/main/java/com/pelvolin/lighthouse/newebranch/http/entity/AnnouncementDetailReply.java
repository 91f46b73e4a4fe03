/*
 * Detail reply for a notice: title, body, a long publish time, and attachments as name and HTML
 * pairs. The party affairs detail reply reuses the attachment type.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 通知公告详情（年度计划详情同此结构）
 */
public class AnnouncementDetailReply extends BaseReplyBean85 {

    public String                          announcementTitle;
    public String                          announcementContent;
    public long                            publishTime;
    public List<AnnouncementHtmlListBean>  announcementHtmlList;

    /**
     * 附件：name 为附件名，content 为附件的 HTML 内容
     */
    public static class AnnouncementHtmlListBean {
        public String name;
        public String content;
    }
}
