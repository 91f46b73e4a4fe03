/*
 * Course list reply: a count plus one page of courses, each with id, name, screenshot path,
 * compulsory flag and two long timestamps.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 支部课程列表
 */
public class CourseResourceListReply extends BaseReplyBean85 {

    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * courseId is a long here, not a string as ids are in most other replies.
         */
        public long   courseId;
        public String courseName;
        public String screenShotPath;
        public String compulsoryFlag;
        public long   createTime;
        public long   publishTime;
    }
}
