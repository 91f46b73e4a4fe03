/*
 * Request parameters: the branch id and the year, both as strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 支部工作统计（按年份） 请求参数
 */
public class BranchInfoWorkApply {

    public String branchId;
    public String year;
}
