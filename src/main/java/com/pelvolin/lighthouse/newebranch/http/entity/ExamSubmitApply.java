/*
 * Exam submission: who answered, whether every question was answered, start and submit times as
 * strings, and one entry per question holding its chosen option ids.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

/**
 * 提交答题 请求参数
 */
public class ExamSubmitApply {

    public String                    examId;
    public String                    userId;
    public String                    userName;
    public String                    userHash;
    public String                    userPhone;
    public String                    examFlag;        // 0: 未答完, 1: 答完
    public String                    startExamTime;
    public String                    submitExamTime;
    public List<ExamItemOptionsBean> examItemOptions;

    /**
     * 每道题的作答（optionId 为逗号分隔的选项 ID）
     */
    public static class ExamItemOptionsBean {
        public String itemId;
        public String optionId;
        /**
         * score and type mirror the fields of the same name in ExamDetailReply.DataBean.
         */
        public int    score;
        public int    type;
    }
}
