/*
 * Request for a user's course list: pageNo and pageSize for paging, plus course type, study
 * status, organisation and year.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 我的课程（my/courses）
 */
public class PersonalArchivesApply {
    public int    pageNo;
    public int    pageSize;
    public String userId;
    public String courseType;
    public String studyStatus;
    public String orgId;
    public String orgCode;
    public int    year;
}
