/*
 * Reply whose data holds two public boolean flags; either one stays false when unset.
 */
package com.pelvolin.lighthouse.competition.http.entity;

/**
 * 个人荣誉：学习标兵、先锋
 */
public class HonorReply extends BaseReplyBeanCompetitionService {
    public DataBean data;

    public static class DataBean {
        public boolean pacemaker;
        public boolean pioneer;
    }
}
