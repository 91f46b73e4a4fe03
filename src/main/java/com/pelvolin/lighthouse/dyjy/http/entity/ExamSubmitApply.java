/*
 * Submit body that reuses ExamDetailReply.SubjectBean for its question list, so answers go back in
 * the shape the paper arrived in; the start time is a string here.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import java.util.List;

/**
 * 提交试卷（unifiedExam/postUnifiedExam）
 */
public class ExamSubmitApply {
    public String                            userId;
    public long                              unifiedId;
    public String                            startExamTime;
    public List<ExamDetailReply.SubjectBean> examinationList;
    public String                            orgId;
    public String                            orgCode;
}
