/*
 * Paged request body for exams, with a user flag string, paging and organization.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 考试列表（unifiedExam/getUnifiedExamList）
 */
public class ExamListApply {
    public String userId;
    public String userFlag;
    public int    pageNo;
    public int    pageSize;
    public String orgId;
    public String orgCode;
}
