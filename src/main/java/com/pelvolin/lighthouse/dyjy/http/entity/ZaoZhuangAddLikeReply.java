/*
 * Result of liking a comment, carried as a single success flag.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 枣庄：评论点赞
 */
public class ZaoZhuangAddLikeReply extends BaseReplyBean85 {
    public boolean success;
}
