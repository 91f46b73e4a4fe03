/*
 * Request naming the class id and the user asking for its information.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 班级信息（onlineClass/getClassInfo/{classId}）
 */
public class GBXXGetClassInfoApply {
    public String classId;
    public String userId;
}
