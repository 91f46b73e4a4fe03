/*
 * Request body for one time-count update: user, course and organization fields, plus a study
 * status and four version strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 刷新一次时长（course/addTimeCount）
 */
public class AddTimeCountApply {
    public String userId;
    public long   courseId;
    public String orgCode;
    public String orgId;
    public String orgName;
    public String studyStatus;
    public String versionCourse;
    public String versionStatistics;
    public String versionStudyRecord;
    public String versionUser;
}
