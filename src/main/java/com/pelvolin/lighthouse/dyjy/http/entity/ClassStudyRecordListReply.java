/*
 * Paged reply: count is the total, and each data entry is one studied course with flag, end time,
 * hours and score, the last two as strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 班级学习记录
 */
public class ClassStudyRecordListReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String courseId;
        public String courseName;
        public String compulsoryFlag;
        public long   endTime;
        public String courseHours;
        public String score;
    }
}
