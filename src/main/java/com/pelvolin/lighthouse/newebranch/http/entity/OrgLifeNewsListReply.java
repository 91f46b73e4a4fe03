/*
 * Meeting list reply: a count and one page of meetings with planned, completed, start and end
 * times as longs.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 组织生活/服务活动列表
 */
public class OrgLifeNewsListReply extends BaseReplyBean85 {

    public int                   count;
    public List<OrgLifeNewsBean> data;

    public static class OrgLifeNewsBean {
        public String meetingId;
        public String meetingName;
        public String meetingAddress;
        public String meetingContent;
        public long   planTime;
        public long   planCompleteTime;
        /**
         * planStatus is a string; OrgLifeDetailReply uses 2 for ended.
         */
        public String planStatus;
        public long   startTime;
        public long   endTime;
    }
}
