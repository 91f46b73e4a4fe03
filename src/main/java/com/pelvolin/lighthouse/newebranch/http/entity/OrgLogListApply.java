/*
 * Request parameters for one page of branch logs.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 支部日志列表 请求参数
 */
public class OrgLogListApply {

    public String branchId;
    public String identity;
    public int    pageNo;
    public int    pageSize;
}
