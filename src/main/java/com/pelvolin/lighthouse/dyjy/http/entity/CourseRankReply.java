/*
 * Paged reply: count is the total, and data lists courses by string id and title.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 课程排行
 */
public class CourseRankReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String courseId;
        public String courseTitle;
    }
}
