/*
 * Request parameters: the branch, the organization code and the material id.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 学习资料详情 请求参数
 */
public class StudyMaterialDetailApply {

    public String branchId;
    public String orgCode;
    public String studyMaterialId;
}
