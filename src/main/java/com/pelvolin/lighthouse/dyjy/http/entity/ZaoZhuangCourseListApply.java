/*
 * Request for one page of a column's courses, by page number and column id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 枣庄：栏目课程列表
 */
public class ZaoZhuangCourseListApply {
    public int    pageNum;
    public String columnId;
}
