/*
 * Request parameters: the branch and user ids for the opened-status check.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 支部是否开通 请求参数
 */
public class DredgeStatusApply {

    public String branchId;
    public String userId;
}
