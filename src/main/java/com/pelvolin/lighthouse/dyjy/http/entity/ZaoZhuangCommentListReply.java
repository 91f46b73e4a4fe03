/*
 * Comment-list reply: data wraps the entries and a total; each entry has an id, author name, text,
 * creation time, like count and isLike.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 枣庄：课程评论列表
 */
public class ZaoZhuangCommentListReply extends BaseReplyBean85 {
    public DataBean data;

    public static class DataBean {
        public List<DataListBean> dataList;
        public int                total;

        public static class DataListBean {
            public String id;
            public String commentUserName;
            public String comment;
            public String createTime;
            public int    likeNum;
            /**
             * A String rather than a boolean, so callers compare its text instead of testing it
             * directly.
             */
            public String isLike;
        }
    }
}
