/*
 * Vote submission: the meeting and voter ids, and one result per vote item that pairs a vote id
 * with the chosen option code.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

/**
 * 提交投票 请求参数
 */
public class MeetingVoteApply {

    public String       branchId;
    public String       meetingId;
    public String       personnelId;
    public String       personnelName;
    public List<Result> resultVotes;

    public static class Result {
        public String voteId;
        public int    voteResult;    // 0: 同意, 1: 反对, 2: 弃权
        public String voteResultId;
    }
}
