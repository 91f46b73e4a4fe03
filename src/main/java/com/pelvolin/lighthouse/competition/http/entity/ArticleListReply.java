/*
 * Article list reply where each data entry has an id, a title and content; success is decided by
 * the base code check.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * 文章列表（学习资料、活动规则）
 */
public class ArticleListReply extends BaseReplyBeanCompetitionService {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        public String content;
    }
}
