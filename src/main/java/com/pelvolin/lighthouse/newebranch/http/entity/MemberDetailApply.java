/*
 * Request parameters for one page of a member's activities, filtered by year and by attendance
 * type as strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 党员参与活动详情 请求参数
 */
public class MemberDetailApply {

    public String brPersonalId;
    public String branchId;
    public String year;
    public int    pageNo;
    public String brPersonalType;  // 0: 全部, 3: 参加, 1: 缺席
    public int    pageSize;
}
