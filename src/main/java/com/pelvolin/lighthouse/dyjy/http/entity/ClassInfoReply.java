/*
 * Reply that carries one class's name, publish time, member count and description directly on the
 * bean.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 班级信息
 */
public class ClassInfoReply extends BaseReplyBean85 {
    public String className;
    public long   publishTime;
    public int    userNum;
    public String classDescription;
}
