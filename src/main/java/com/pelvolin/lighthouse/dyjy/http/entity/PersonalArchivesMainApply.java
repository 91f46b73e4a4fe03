/*
 * Request carrying the user id and year for the study-archive summary.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 参学档案（times/new）
 */
public class PersonalArchivesMainApply {
    public String userId;
    public int    year;
}
