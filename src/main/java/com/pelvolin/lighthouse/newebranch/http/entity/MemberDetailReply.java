/*
 * Member activity reply: the total count and the rate as strings, plus one page of meetings with
 * times and attendance type. The type codes match brPersonalType in MemberDetailApply, which also
 * allows 0 for all.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 党员参与活动详情
 */
public class MemberDetailReply extends BaseReplyBean85 {

    public String         joinActCounts;
    public String         joinActRate;
    public List<DataBean> data;

    public static class DataBean {
        public String meetingId;
        public String meetingName;
        public long   startTime;
        public long   endTime;
        public String type;     // 1: 缺席, 3: 参加
        public String inType;   // 0: 组织生活, 1: 服务活动
    }
}
