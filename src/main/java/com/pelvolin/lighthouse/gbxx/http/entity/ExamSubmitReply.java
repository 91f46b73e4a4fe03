/*
 * Grading reply: a passFlag string and separate integer scores for single-choice, multiple-choice
 * and judgement questions.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 交卷结果
 */
public class ExamSubmitReply extends BaseReplyBean85 {
    public String passFlag;
    public int    radioScore;
    public int    checkBoxScore;
    public int    judgeScore;
}
