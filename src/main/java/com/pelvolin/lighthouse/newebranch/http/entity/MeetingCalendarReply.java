/*
 * Calendar reply listing the month's meetings, each with a name, the planned time as a long, and
 * the address, personnel list and log as strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 支部活动日历
 */
public class MeetingCalendarReply extends BaseReplyBean85 {

    public List<ListBean> list;

    public static class ListBean {
        public String meetingName;
        public long   planTime;
        public String meetingAddress;
        public String personnelList;
        public String meetingLog;
    }
}
