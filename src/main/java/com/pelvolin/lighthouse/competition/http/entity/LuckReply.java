/*
 * One int result code; left unset, it stays 0, the winning value.
 */
package com.pelvolin.lighthouse.competition.http.entity;

/**
 * 抽奖结果：0 中奖，1 未中奖
 */
public class LuckReply extends BaseReplyBeanCompetitionService {
    public int data;
}
