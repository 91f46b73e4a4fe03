/*
 * Reply wrapper whose data holds a list of per-question answer entries; the class has getters only
 * and never assigns its own fields.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * 回看答题：每题的正确答案（如 "A,C"），顺序与题目一致
 */
public class ExamAnswerBean extends BaseReplyBeanCompetitionService {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null if the reply had no list, so getDateList needs a null check before iterating.
         */
        private List<DateListBean> dateList;

        public List<DateListBean> getDateList() {
            return dateList;
        }

        public static class DateListBean {
            private String answer;

            public String getAnswer() {
                return answer;
            }
        }
    }
}
