/*
 * Request that likes one comment, naming the comment id and the user id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 枣庄：评论点赞
 */
public class ZaoZhuangAddLikeApply {
    public String commentId;
    public String userId;
}
