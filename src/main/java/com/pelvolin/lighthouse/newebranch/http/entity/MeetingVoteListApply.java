/*
 * Request parameters for the vote items of one meeting and one person.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 会议投票列表 请求参数
 */
public class MeetingVoteListApply {

    public String branchId;
    public String meetingId;
    public String personnelId;
    public String orgCode;
}
