/*
 * Paged reply: count is the total, and each data entry describes one class; its course counts and
 * member count arrive as strings, so they must be parsed before any arithmetic.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 我的班级列表
 */
public class ClassListReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String classId;
        public String className;
        public long   publishTime;
        public String totalCourseCount;
        public String finishedCourseCount;
        public String studyingCourseCount;
        public String openFlag;
        public String classUserNum;
    }
}
