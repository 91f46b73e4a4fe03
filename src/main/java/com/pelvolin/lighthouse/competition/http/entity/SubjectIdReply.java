/*
 * Single dictionary-entry reply: data holds the entry id and its value, both as strings.
 */
package com.pelvolin.lighthouse.competition.http.entity;

/**
 * 字典项：学习专区对应的专题，value 为专题id
 */
public class SubjectIdReply extends BaseReplyBeanCompetitionService {
    public DataBean data;

    public static class DataBean {
        public String id;
        public String value;
    }
}
