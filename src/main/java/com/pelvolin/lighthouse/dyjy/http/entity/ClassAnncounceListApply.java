/*
 * Paged request body for a class's announcements: page number, page size, user, class and
 * organization.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级公告列表（onlineClass/getClassAnnounce）
 */
public class ClassAnncounceListApply {
    public int    pageNo;
    public int    pageSize;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
