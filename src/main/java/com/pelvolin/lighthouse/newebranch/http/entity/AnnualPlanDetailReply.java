/*
 * Annual plan detail reply that carries only the content text, at top level.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 支部年度计划详情
 */
public class AnnualPlanDetailReply extends BaseReplyBean85 {

    public String announcementContent;
}
