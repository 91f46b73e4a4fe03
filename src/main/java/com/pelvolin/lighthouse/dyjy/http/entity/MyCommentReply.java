/*
 * Reply model for a user's own comments: one data object wraps the entry list and a total, and
 * each entry names its course and carries the comment text, status, like count and creation time.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 枣庄：我的评论
 */
public class MyCommentReply extends BaseReplyBean85 {
    public DataBean data;

    public static class DataBean {
        public List<DataListBean> dataList;
        public int                total;
    }

    public static class DataListBean {
        public String status;
        public int    likeNum;
        public String comment;
        public String courseName;
        public String createTime;
    }
}
