/*
 * Join request naming the user, the target class and the organisation id and code.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 申请加入班级（onlineClass/apply）
 */
public class ApplyToJoinClassApply {
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
