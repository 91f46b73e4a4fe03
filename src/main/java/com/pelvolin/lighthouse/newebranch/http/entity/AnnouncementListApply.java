/*
 * Request parameters for one page of a branch's notices, filtered by type.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 通知公告列表 请求参数
 */
public class AnnouncementListApply {

    public String branchId;
    public String type;         // 0: 通知公告
    public String personnelId;  // 当前用户，用于已读状态
    public int    pageNo;
    public int    pageSize;
}
