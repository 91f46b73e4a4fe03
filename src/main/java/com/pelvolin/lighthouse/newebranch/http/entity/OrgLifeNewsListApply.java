/*
 * Request parameters for one page of meetings in a category, with a meeting name, identity as an
 * int, and organization ids.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 组织生活列表 请求参数
 */
public class OrgLifeNewsListApply {

    public String branchId;
    public String classificationId;
    public String meetingName;
    public int    pageNo;
    public int    pageSize;
    public int    identity;
    public String orgId;
    public String orgCode;
}
