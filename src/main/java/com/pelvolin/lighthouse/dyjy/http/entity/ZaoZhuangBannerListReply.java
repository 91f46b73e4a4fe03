/*
 * Banner reply: a list where each entry holds only a course name and a screenshot path, so entries
 * carry no course id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 枣庄：栏目banner
 */
public class ZaoZhuangBannerListReply extends BaseReplyBean85 {
    public List<DataBean> data;

    public static class DataBean {
        public String courseName;
        public String screenshotPath;
    }
}
