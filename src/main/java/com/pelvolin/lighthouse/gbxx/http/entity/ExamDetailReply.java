/*
 * Exam paper reply: id, examLength and the question list. Each question has an int type, a title,
 * an optionIds string and its options; each option has a name, content and a string chosen.
 * ExamSubmitApply reuses SubjectBean for the answers.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 考试试题
 */
public class ExamDetailReply extends BaseReplyBean85 {
    public long              unifiedId;
    public int               examLength;
    public List<SubjectBean> examinationList;

    public static class SubjectBean {
        public int               examType;
        public String            examinationTitle;
        public String            optionIds;
        public List<OptionsBean> options;
    }

    public static class OptionsBean {
        public String optionName;
        public String optionContent;
        public String chosen;
    }
}
