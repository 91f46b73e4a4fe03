/*
 * Paging request with page size and number, a hiddenFlag string and organisation id and code.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 课程排行、学时排行（rank/courseRank、rank/timeRank）
 */
public class CourseRankApply {
    public int    pageSize;
    public int    pageNo;
    public String hiddenFlag;
    public String orgId;
    public String orgCode;
}
