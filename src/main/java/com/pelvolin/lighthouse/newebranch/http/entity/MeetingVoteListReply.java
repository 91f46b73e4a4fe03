/*
 * Meeting vote list. Each item has an id, content, a naming flag and the user's earlier choice,
 * all as strings, while MeetingVoteApply sends the choice as an int.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 会议的投票列表
 */
public class MeetingVoteListReply extends BaseReplyBean85 {

    public List<Result> listData;

    public static class Result {
        public String voteId;
        public String voteContent;
        public String realName;   // 0: 不记名
        public String result;     // 当前用户的投票：0 同意, 1 反对, 2 弃权, 空为未投
    }
}
