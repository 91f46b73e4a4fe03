/*
 * Request parameters for one page of course resources for a user, with the flag and type passed as
 * strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 党员课程资源列表 请求参数
 */
public class CourseResourceListApply {

    public String ebranchFlag;
    public String userId;
    public int    pageSize;
    public int    pageNo;
    public String ebrancType;
}
