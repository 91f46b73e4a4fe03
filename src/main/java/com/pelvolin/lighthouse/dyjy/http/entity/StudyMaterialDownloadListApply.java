/*
 * Paged request for a class's study materials: page number and size, class id, a
 * studyMaterialTitle string and organisation id and code.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 学习资料列表（onlineClass/getStudyMaterialListCon）
 */
public class StudyMaterialDownloadListApply {
    public int    pageNo;
    public int    pageSize;
    public String classId;
    public String studyMaterialTitle;
    public String orgId;
    public String orgCode;
}
