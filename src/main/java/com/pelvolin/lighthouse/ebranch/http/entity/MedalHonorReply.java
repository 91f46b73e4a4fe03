/*
 * Unlike most replies here it extends BaseReplyBeanCompetitionService rather than BaseReplyBean85,
 * and nests its single goodOrg flag inside data next to success.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

/**
 * 支部荣誉：是否为优秀党组织（quiz-api medal_honour/ezbHonour）
 */
public class MedalHonorReply extends BaseReplyBeanCompetitionService {
    public boolean  success;
    public DataBean data;

    public static class DataBean {
        public boolean goodOrg;
    }
}
