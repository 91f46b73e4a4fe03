/*
 * Request parameters: the organization id and the parent category id.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 组织生活类别 请求参数
 */
public class OrgLifeNewsTypeApply {

    public String orgId;
    public String parentId;
}
