/*
 * Request body for one page of a class ranking: page size, page number, user, class and
 * organization.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级学时排行（onlineClass/getClassHourRank）
 */
public class ClassScoreRankApply {
    public int    pageSize;
    public int    pageNo;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
