/*
 * Specialist reply: despite the list in its name, data is one object with name, icon URL, duty,
 * work unit and introduction.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 枣庄：专家信息
 */
public class ZaoZhuangCourseSpecialListReply extends BaseReplyBean85 {
    public DataBean data;

    public static class DataBean {
        public String specialistName;
        public String iconUrl;
        public String duty;
        public String workUnit;
        public String introduction;
    }
}
