/*
 * Paged request body shared by two ranking calls, filtered by an int year and the organization.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 课程排行、学时排行（rank/courseRank、rank/timeRank）
 */
public class CourseRankApply {
    public int    pageSize;
    public int    pageNo;
    public String hiddenFlag;
    public int    year;
    public String orgId;
    public String orgCode;
}
