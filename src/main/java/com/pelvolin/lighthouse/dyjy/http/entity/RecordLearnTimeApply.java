/*
 * Study-time report for one course, identified by organisation, user and course id, with a long
 * studyTimes and a double timelength.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 学习时长记录（bintang/learntime）
 */
public class RecordLearnTimeApply {
    public String orgId;
    public String orgCode;
    public String orgName;
    public String userId;
    public long   courseId;
    public long   studyTimes;
    public double timelength;
}
