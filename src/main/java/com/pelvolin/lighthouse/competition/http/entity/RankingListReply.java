/*
 * Ranking reply: data holds the caller's own rank and score, plus a list of rows, all as strings
 * in public fields.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * 排行榜（个人、党支部、地区）
 */
public class RankingListReply extends BaseReplyBeanCompetitionService {
    public DataBean data;

    public static class DataBean {
        public String             nowTime;
        public String             selfRank;
        public String             selfScore;
        /**
         * Null if the reply omits it.
         */
        public List<RankListBean> rankList;
    }

    /**
     * Declared at the top level of the reply class, not inside DataBean, even though only DataBean
     * refers to it.
     */
    public static class RankListBean {
        public String id;
        public String orgName;
        public String totalScore;
        public String avgScore;
        public String avgTime;
        public String participationCount;
        public String totalParticipateMember;
    }
}
