package com.pelvolin.lighthouse.competition.http.entity;

/**
 * 开始答题前的会话和权限检查
 */
public class CheckUserInfoBean extends BaseReplyBeanCompetitionService {
}
