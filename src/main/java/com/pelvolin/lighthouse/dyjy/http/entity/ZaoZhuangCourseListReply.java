/*
 * Course-list reply: data wraps the entries with total and totalPages, letting a caller stop
 * paging once pageNum reaches totalPages; each entry has an id, course name, program name and
 * screenshot path.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 枣庄：栏目课程列表
 */
public class ZaoZhuangCourseListReply extends BaseReplyBean85 {
    public DataBean data;

    public static class DataBean {
        public List<DataListBean> dataList;
        public int                total;
        public int                totalPages;

        public static class DataListBean {
            public String id;
            public String courseName;
            public String programName;
            public String screenshotPath;
        }
    }
}
