/*
 * Paged reply: count is the total, and each data entry gives a numeric course id, name, screenshot
 * path, compulsory flag and creation time.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 班级课程列表
 */
public class ClassCourseListReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public long   courseId;
        public String courseName;
        public String screenshotPath;
        public String compulsoryFlag;
        public long   createTime;
    }
}
