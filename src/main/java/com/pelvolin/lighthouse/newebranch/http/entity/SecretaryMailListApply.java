package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 书记信箱列表 请求参数
 */
public class SecretaryMailListApply {

    public int    pageNo;
    public int    pageSize;
    public String branchId;
    public String status;    // 1: 已回复, 0: 未回复, 空: 全部
}
