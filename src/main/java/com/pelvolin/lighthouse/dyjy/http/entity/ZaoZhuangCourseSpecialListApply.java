/*
 * Request naming one specialist by string id for the expert-info call.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 枣庄：专家信息
 */
public class ZaoZhuangCourseSpecialListApply {
    public String specialistId;
}
