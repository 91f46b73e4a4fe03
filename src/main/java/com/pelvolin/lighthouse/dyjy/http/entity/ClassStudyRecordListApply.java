/*
 * Paged request body for one class's study records, keyed by user, class and organization.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级学习记录（onlineClass/getClassStudyRecord）
 */
public class ClassStudyRecordListApply {
    public int    pageNo;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
