/*
 * Chapter list reply; totalSubject arrives as a string per chapter here, whereas EXAMBean holds it
 * as an int.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * 章节列表
 */
public class ChapterInfoReply extends BaseReplyBeanCompetitionService {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        public String totalSubject;
    }
}
