/*
 * Request parameters: the organization id and the month to query, as strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 支部活动日历 请求参数
 */
public class MeetingCalendarApply {

    public String orgId;
    public String queryMonth;
}
