/*
 * Paged request body for the user's classes, with two string flags sent as they are set.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 我的班级列表（onlineClass/getClassList）
 */
public class ClassListApply {
    public int    pageNo;
    public String userId;
    public String endFlag;
    public String includeFlag;
    public String orgId;
    public String orgCode;
}
