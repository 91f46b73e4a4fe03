/*
 * Request body for posting a comment: course id, comment text, user id and user name.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 枣庄：添加评论
 */
public class ZaoZhuangAddCommentApply {
    public String courseId;
    public String comment;
    public String userId;
    public String userName;
}
