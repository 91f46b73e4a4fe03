/*
 * Request body naming the user, organization, course and study record version for the removal.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 移除选修课程（course/delCustCourse）
 */
public class DelCustCourseApply {
    public String orgId;
    public String orgCode;
    public String userId;
    public long   courseId;
    public long   versionStudyRecord;
}
