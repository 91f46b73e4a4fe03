/*
 * Submission result: its own code, plus data holding the pass flag, the user's total score and
 * three part scores.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 交卷结果
 */
public class ExamSubmitReply extends BaseReplyBean85 {

    public int      code;
    public DataBean data;

    public static class DataBean {
        public int passFlag;   // 0: 未通过, 1: 通过
        public int sscore;
        public int mscore;
        public int jscore;
        public int userScore;
    }
}
