/*
 * List of announcement entries, each with a status string and content text; success is decided by
 * the base class's code check.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * 竞赛首页弹窗公告，status 为 ENABLED 时显示
 */
public class CompetitionDialogReply extends BaseReplyBeanCompetitionService {
    public List<DataBean> data;

    public static class DataBean {
        public String status;
        public String content;
    }
}
