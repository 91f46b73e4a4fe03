/*
 * Exam list reply: a count and one page of exams, each with status, duration, time window, three
 * question counts, pass score and the user's result.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 在线考试列表
 */
public class ExamListReply extends BaseReplyBean85 {

    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String examId;
        public String examName;
        public String status;      // 0: 未开始, 1: 正在进行, 2: 已结束
        public int    examLength;  // 分钟
        public long   startTime;
        public long   endTime;
        public int    scount;
        public int    mcount;
        public int    jcount;
        public int    passScore;
        /**
         * isExam is an int while isPass is a string, so each needs its own kind of comparison.
         */
        public int    isExam;      // 1: 已考试
        public String isPass;      // 1: 通过
        public int    userScore;
    }
}
