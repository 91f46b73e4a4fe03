/*
 * Request parameters for one page of study materials, scoped by branch, organization and identity
 * strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 学习资料列表 请求参数
 */
public class StudyMaterialListApply {

    public String branchId;
    public String ebranchFlag;
    public String identity;
    public String orgCode;
    public String orgId;
    public int    pageNo;
    public int    pageSize;
}
