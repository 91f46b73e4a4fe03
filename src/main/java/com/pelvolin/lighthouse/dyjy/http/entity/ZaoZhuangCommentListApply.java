/*
 * Paged comment-list request: course id, page number and the requesting user id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 枣庄：课程评论列表
 */
public class ZaoZhuangCommentListApply {
    public String courseId;
    public int    pageNum;
    public String userId;
}
