/*
 * Extends the base reply: the plans of one day, each with meeting id and name, type, start and end
 * times and status, all as strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 支部计划：某日的计划列表
 */
public class NewEBranchPlanListApply extends BaseReplyBean85 {

    public List<DataBean> data;

    public static class DataBean {
        public String meetingId;
        public String meetingName;
        public String type;       // 1: 组织生活, 2: 服务活动, 3: 学习测试
        public String startTime;
        public String endTime;
        public String status;     // 0: 未开始, 1: 进行中, 2: 已结束
    }
}
