/*
 * Paged request body for one class's courses; it carries a page number but no page size.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级课程列表（onlineClass/getClassCourse）
 */
public class ClassCourseListApply {
    public int    pageNo;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
