/*
 * Paged reply: count is the total, and data lists announcements with an id, a name and a long
 * publish time.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 班级公告列表
 */
public class ClassAnncounceListReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String classAnnounceId;
        public String announceName;
        public long   publishTime;
    }
}
