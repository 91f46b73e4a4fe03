/*
 * Request body naming the organization, the user and the numeric course id to add.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 添加选修课程（course/addCustCourse）
 */
public class AddCustCourseApply {
    public String orgId;
    public String orgCode;
    public String userId;
    public long   courseId;
}
