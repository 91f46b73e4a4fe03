/*
 * Submit result: tranFlag and message, a pass flag string and three int scores, one per question
 * kind.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 交卷结果
 */
public class ExamSubmitReply extends BaseReplyBean85 {
    public boolean tranFlag;
    public String  message;
    public String  passFlag;
    public int     radioScore;
    public int     checkBoxScore;
    public int     judgeScore;
}
