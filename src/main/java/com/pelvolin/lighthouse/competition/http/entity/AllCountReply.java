/*
 * Carries a single integer count in data; success is decided by the base class's code check.
 */
package com.pelvolin.lighthouse.competition.http.entity;

/**
 * 计数类回复：答题人次、学习人次、剩余答题机会
 */
public class AllCountReply extends BaseReplyBeanCompetitionService {
    public int data;
}
