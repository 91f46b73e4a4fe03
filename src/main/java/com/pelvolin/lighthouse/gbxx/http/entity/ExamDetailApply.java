/*
 * Request for one exam's questions, keyed by user, a long unifiedId and organisation.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 考试试题（unifiedExam/getUnifiedExamQuest）
 */
public class ExamDetailApply {
    public String userId;
    public long   unifiedId;
    public String orgId;
    public String orgCode;
}
