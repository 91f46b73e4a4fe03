/*
 * Party affairs detail reply. Unlike AnnouncementDetailReply, its fields sit in a nested data
 * object; its attachments reuse that class's AnnouncementHtmlListBean.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 党务公开详情，数据在 data 下
 */
public class AnnouncementPublicDetailReply extends BaseReplyBean85 {

    public DataBean data;

    public static class DataBean {
        public String announcementTitle;
        public String announcementContent;
        public long   publishTime;
        public List<AnnouncementDetailReply.AnnouncementHtmlListBean> announcementHtmlList;
    }
}
