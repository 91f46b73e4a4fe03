/*
 * Request body identifying the applying user, the target class and the user's organization.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 申请加入班级（onlineClass/apply）
 */
public class ApplyToJoinClassApply {
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
    public String userName;
    public String userHash;
    public String orgName;
}
