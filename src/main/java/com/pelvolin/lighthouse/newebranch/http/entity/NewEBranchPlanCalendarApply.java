/*
 * Extends the base reply: data is the list of date strings for the month.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 支部计划：某月有计划的日期（yyyy-MM-dd）
 */
public class NewEBranchPlanCalendarApply extends BaseReplyBean85 {

    public List<String> data;
}
