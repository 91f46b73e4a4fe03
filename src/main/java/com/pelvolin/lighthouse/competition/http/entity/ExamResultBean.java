/*
 * Request body for submitting a formal exam. The caller fills the round, record and order ids,
 * plus one SubjectInfoListBean per question, through setters. There are no getters, so once built
 * its content is reachable only through reflection, such as a JSON serializer.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * 正式答题交卷：每题所选的选项（如 "A,C"）
 */
public class ExamResultBean {
    private String                    roundOnlyId;
    private String                    recordId;
    private String                    orderId;
    private List<SubjectInfoListBean> subjectInfoList;

    public void setRoundOnlyId(String roundOnlyId) {
        this.roundOnlyId = roundOnlyId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSubjectInfoList(List<SubjectInfoListBean> subjectInfoList) {
        this.subjectInfoList = subjectInfoList;
    }

    public static class SubjectInfoListBean {
        /**
         * Id of the question this answer belongs to.
         */
        private String id;
        /**
         * All options chosen for that question, held together in one string.
         */
        private String answer;

        public void setId(String id) {
            this.id = id;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
