/*
 * Request parameters for one page of recommended books for an organization.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 好书荐读列表 请求参数
 */
public class StudyBookListApply {

    public String orgCode;
    public String orgId;
    public String branchName;
    public int    pageNo;
    public int    pageSize;
}
