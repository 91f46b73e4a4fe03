/*
 * Request body for classification queries: a parent id, an int query flag and the organization.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 课程分类（course/findCourseClassification、course/classificationsWithCourses）
 */
public class CourseResourceTypeApply {
    public String parentId;
    public int    queryFlag;
    public String orgId;
    public String orgCode;
}
