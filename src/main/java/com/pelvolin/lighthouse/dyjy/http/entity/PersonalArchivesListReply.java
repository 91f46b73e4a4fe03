/*
 * Reply model for a user's course list: a count plus entries, each with a long course id, name,
 * classification, screenshot path, long start time, int study status and a long record version.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 我的课程
 */
public class PersonalArchivesListReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public long   courseId;
        public String courseName;
        public String classificationName;
        public String screenshotPath;
        public long   startTime;
        public int    studyStatus;
        public long   versionStudyRecord;
    }
}
