/*
 * Course detail reply: data holds name, duration as a string, long creation time, program and
 * producer names, description, screenshot path, sdPath and specialist.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 枣庄：课程详情
 */
public class ZaoZhuangCourseDetailReply extends BaseReplyBean85 {
    public DataBean data;

    public static class DataBean {
        public String courseName;
        public String courseDuration;
        public long   createTime;
        public String programName;
        public String manufactureName;
        public String courseDesc;
        public String screenshotPath;
        public String sdPath;
        public String specialist;
    }
}
