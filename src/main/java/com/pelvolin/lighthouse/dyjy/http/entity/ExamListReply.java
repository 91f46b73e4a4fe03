/*
 * Paged reply: count is the total, and each data entry is one exam with times, length, question
 * counts, flag, user and pass scores as doubles, and a version.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 考试列表
 */
public class ExamListReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public long   unifiedId;
        public String unifiedName;
        public long   startTime;
        public long   endTime;
        public int    examLength;
        public int    radioCount;
        public int    checkboxCount;
        public String examFlag;
        public double userScore;
        public double passScore;
        public int    examNum;
        public int    examNo;
        /**
         * Same int type as ExamDetailApply.versionUnifiedUserRel, so it can be copied straight
         * into that request.
         */
        public int    versionUnifiedUserRel;
    }
}
