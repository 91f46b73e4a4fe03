/*
 * Branch work statistics reply. Both counts sit under data and arrive as strings, so parse them
 * before doing arithmetic.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 支部工作统计：组织生活、服务活动的数量
 */
public class BranchInfoWorkReply extends BaseReplyBean85 {

    public DataBean data;

    public static class DataBean {
        public String orgLifeCounts;
        public String serviceActityCounts;
    }
}
