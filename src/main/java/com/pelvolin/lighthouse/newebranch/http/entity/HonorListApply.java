/*
 * Request parameters for one page of branch honors, with branch and organization identifiers.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 支部荣誉列表 请求参数
 */
public class HonorListApply {

    public int    pageNo;
    public int    pageSize;
    public String branchId;
    public String branchName;
    public String identity;
    public String orgCode;
}
