/*
 * Request body naming the exam by its numeric unifiedId, with user and organization details and an
 * int relation version.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 考试试题（unifiedExam/getUnifiedExamQuest）
 */
public class ExamDetailApply {
    public String userId;
    public long   unifiedId;
    public String orgId;
    public String orgCode;
    public String orgName;
    public String userHash;
    public String userName;
    public int    versionUnifiedUserRel;
}
