/*
 * Paging-only request: page size and page number, with no filters.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 通知公告列表（notice/list）
 */
public class NoticeListApply {
    public int pageSize;
    public int pageNo;
}
