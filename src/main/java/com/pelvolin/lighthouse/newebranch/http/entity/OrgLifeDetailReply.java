/*
 * Meeting detail reply: the meeting's data, plan and actual times as longs, the user's enrollment
 * and leave status, attendees and attachments. ServiceDetailReply reuses this class under data.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 组织生活/服务活动详情
 */
public class OrgLifeDetailReply extends BaseReplyBean85 {

    public String                   meetingName;
    public String                   meetingAddress;
    /**
     * meetingNum is a string while absentNum and actualNum are ints, so parse it before comparing
     * counts.
     */
    public String                   meetingNum;
    public int                      absentNum;
    public int                      actualNum;
    public String                   speaker;
    public String                   recorder;
    public String                   meetingLog;
    public String                   meetingContent;
    /**
     * personnelList and absentList are single strings; userlist carries the attendees as separate
     * entries.
     */
    public String                   personnelList;
    public String                   absentList;
    public long                     planTime;
    public long                     plancompleteTime;
    public String                   planStatus;   // 2: 已结束
    public long                     startTime;
    public long                     endTime;
    public String                   enrollStatus; // 1: 已报名
    public String                   leaveStatus;  // 1: 已请假
    public List<UserlistBean>       userlist;
    public List<AttachmentListBean> attachmentList;

    public static class UserlistBean {
        public String interName;
        public String personnelType;  // 1: 参加
    }

    public static class AttachmentListBean {
        public String attachmentAddr;
    }
}
