/*
 * Paged request body: a page number plus the user and organization fields.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 可申请加入的班级列表（onlineClass/getAllClassList）
 */
public class ApplyToJoinClassListApply {
    public int    pageNo;
    public String userId;
    public String orgId;
    public String orgCode;
    public String orgName;
}
