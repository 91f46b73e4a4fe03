/*
 * Study material list reply: a count and one page of materials with id, title, content and
 * creation time as a long.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 学习资料列表
 */
public class StudyMaterialListReply extends BaseReplyBean85 {

    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String studyMaterialId;
        public String studyMaterialTitle;
        public String studyMaterialContent;
        public long   createTime;
    }
}
