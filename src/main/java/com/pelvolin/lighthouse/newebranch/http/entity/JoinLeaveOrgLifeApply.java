/*
 * Request to enroll in, or ask leave from, a meeting or service activity, identified by meeting,
 * enrollment and personnel ids.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 报名/请假 请求参数
 */
public class JoinLeaveOrgLifeApply {

    public String branchId;
    public String meetingEnrollId;
    public String meetingId;
    public String personnelId;
    public String personnelName;
    public int    type;      // 1: 报名, 0: 请假
    public String inType;    // 0: 组织生活, 1: 服务活动
}
