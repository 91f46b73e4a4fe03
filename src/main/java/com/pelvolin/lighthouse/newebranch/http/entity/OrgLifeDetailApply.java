/*
 * Request parameters: the branch, meeting and person ids for one detail.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 组织生活/服务活动详情 请求参数
 */
public class OrgLifeDetailApply {

    public String branchId;
    public String meetingId;
    public String personnelId;
}
