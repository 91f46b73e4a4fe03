/*
 * Request body pairing a course id string with the user id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 课程详情（course/resourcedetailed）
 */
public class CourseResourceDetailApply {
    public String courseId;
    public String userId;
}
