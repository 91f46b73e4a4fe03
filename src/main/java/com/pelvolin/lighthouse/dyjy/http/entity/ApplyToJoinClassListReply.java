/*
 * Paged reply: count gives the total, and data holds one entry per class with name, publish time,
 * member count, direction and relation status.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 可申请加入的班级列表
 */
public class ApplyToJoinClassListReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String classId;
        public String className;
        public long   publishTime;
        public int    userNum;
        public String classDirection;
        public String relStatus;
    }
}
