/*
 * Paged request body for a course search: keyword, classification, paging, organization and three
 * string flags sent as set.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 课程资源列表（course/courseResourceQuery）
 */
public class CourseResourceListApply {
    public String keyword;
    public String classificationId;
    public String userId;
    public int    pageSize;
    public int    pageNo;
    public String orgId;
    public String orgCode;
    public String recommendFlag;
    public String queryFlag;
    public String compulsoryFlag;
}
