/*
 * Needs both the column id and the subject id, plus a string page.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 专题中某一栏目的新闻
 */
public class SpecialSubjectNewsListApply {
    public String channelId;
    public String topicId;
    public String page;
}
