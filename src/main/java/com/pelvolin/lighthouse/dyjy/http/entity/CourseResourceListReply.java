/*
 * Paged reply: count is the total, and each data entry is a course with numeric id, names,
 * screenshot path, creation time, int study status and record version.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 课程资源列表
 */
public class CourseResourceListReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public long   courseId;
        public String courseName;
        public String classificationName;
        public String screenShotPath;
        public long   createTime;
        public int    studyStatus;
        public long   versionStudyRecord;
    }
}
