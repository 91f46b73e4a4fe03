/*
 * Result of posting a comment, reduced to a single success flag.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 枣庄：添加评论
 */
public class ZaoZhuangAddCommentReply extends BaseReplyBean85 {
    public boolean success;
}
