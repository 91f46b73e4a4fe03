/*
 * Question payload for a quiz round: a round id, record id, order, question count and per-question
 * score, followed by the questions and their options. Fields are private and read through getters.
 * Only an option's isRight and select can be changed, so answers can be filled back in and the
 * user's choices tracked locally.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * 题目数据（正式答题、模拟答题、章节练习）。
 * isRight 为 "1" 表示正确选项；正式答题下发时不带 isRight，回看时由答案回填。select 为本地选择状态。
 */
public class EXAMBean extends BaseReplyBeanCompetitionService {

    /**
     * getData returns null when the reply carried no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String                    roundOnlyId;
        private String                    recordId;
        private int                       orderId;
        private int                       totalSubject;
        private int                       subjectScore;
        private List<SubjectInfoListBean> subjectInfoList;

        public String getRoundOnlyId() {
            return roundOnlyId;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getTotalSubject() {
            return totalSubject;
        }

        public int getSubjectScore() {
            return subjectScore;
        }

        public List<SubjectInfoListBean> getSubjectInfoList() {
            return subjectInfoList;
        }

        public static class SubjectInfoListBean {
            private String                   id;
            private String                   subjectTitle;
            /**
             * 0--单选题；1--多选题
             */
            private String                   subjectType;
            private List<OptionInfoListBean> optionInfoList;

            public String getId() {
                return id;
            }

            public String getSubjectTitle() {
                return subjectTitle;
            }

            public String getSubjectType() {
                return subjectType;
            }

            public List<OptionInfoListBean> getOptionInfoList() {
                return optionInfoList;
            }

            public static class OptionInfoListBean {
                private String  optionTitle;
                private String  optionType;
                /**
                 * A string rather than a boolean, so null and any value other than "1" both mean
                 * the option is not correct.
                 */
                private String  isRight;
                /**
                 * Defaults to false unless the payload sets it, so options otherwise start
                 * unselected.
                 */
                private boolean select;

                public String getOptionTitle() {
                    return optionTitle;
                }

                public String getOptionType() {
                    return optionType;
                }

                public String getIsRight() {
                    return isRight;
                }

                /**
                 * Allows the correct flag to be written back onto options of a formal round, which
                 * arrive without isRight.
                 */
                public void setIsRight(String isRight) {
                    this.isRight = isRight;
                }

                public boolean isSelect() {
                    return select;
                }

                /**
                 * No exclusivity is enforced here. Keeping a single selection for single-choice
                 * questions, or allowing several for multiple-choice ones, is left to the caller.
                 */
                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
