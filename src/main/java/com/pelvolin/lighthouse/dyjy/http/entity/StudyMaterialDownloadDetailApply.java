/*
 * Request naming one study material by id, scoped by organisation id and code.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 学习资料详情（onlineClass/classmaterial/{id}）
 */
public class StudyMaterialDownloadDetailApply {
    public String studyMaterialId;
    public String orgId;
    public String orgCode;
}
