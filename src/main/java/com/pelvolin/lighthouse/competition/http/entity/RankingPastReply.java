/*
 * Reply whose data is a list, not an object; each entry pairs a round id with its display name.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * 往期竞赛轮次
 */
public class RankingPastReply extends BaseReplyBeanCompetitionService {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String roundName;
    }
}
