/*
 * Request naming a single course by its string id for the detail call.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 枣庄：课程详情
 */
public class ZaoZhuangCourseDetailApply {
    public String id;
}
