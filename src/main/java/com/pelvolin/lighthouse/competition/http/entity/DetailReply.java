/*
 * Single-article reply: data holds the content and an article URL.
 */
package com.pelvolin.lighthouse.competition.http.entity;

/**
 * 文章详情（资料详情、获奖名单）
 */
public class DetailReply extends BaseReplyBeanCompetitionService {
    public DataBean data;

    public static class DataBean {
        public String content;
        public String articleUrl;
    }
}
