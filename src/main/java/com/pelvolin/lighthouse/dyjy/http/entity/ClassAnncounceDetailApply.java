/*
 * Request body naming one announcement id plus the organization id and code.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级公告详情（onlineClass/getClassAnnounceDesc/{id}）
 */
public class ClassAnncounceDetailApply {
    public String classAnnounceId;
    public String orgId;
    public String orgCode;
}
