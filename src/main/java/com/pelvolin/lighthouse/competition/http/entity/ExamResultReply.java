/*
 * Reply for a formal exam score: data carries the correct count, score, elapsed time, the
 * percentage beaten, the full-score flag and the record id, each read through a getter.
 */
package com.pelvolin.lighthouse.competition.http.entity;

/**
 * 正式答题成绩：useTime 为 HH:mm:ss，overPercen 带百分号，isFullScore "1" 为满分（可抽奖）
 */
public class ExamResultReply extends BaseReplyBeanCompetitionService {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Int fields stay 0 when unset, so 0 cannot tell a missing value from a real zero.
         */
        private int    totalRight;
        private int    totalScore;
        private String useTime;
        /**
         * Already formatted text with its sign, so strip the sign before parsing it as a number.
         */
        private String overPercen;
        /**
         * A string rather than a boolean, so compare it with equals, not ==.
         */
        private String isFullScore;
        private String recordId;

        public int getTotalRight() {
            return totalRight;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public String getUseTime() {
            return useTime;
        }

        public String getOverPercen() {
            return overPercen;
        }

        public String getIsFullScore() {
            return isFullScore;
        }

        public String getRecordId() {
            return recordId;
        }
    }
}
