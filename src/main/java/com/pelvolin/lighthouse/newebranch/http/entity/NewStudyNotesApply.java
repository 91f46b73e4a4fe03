/*
 * Extends the base reply: a list of study notes, each with id, title, content, author id, name,
 * picture and creation time as strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 心得体会列表
 */
public class NewStudyNotesApply extends BaseReplyBean85 {

    public List<DataBean> data;

    public static class DataBean {
        public String experienceId;
        public String experienceTitle;
        public String experienceContent;
        public String createBy;
        public String personnelName;
        public String personnelPicture;
        public String createTime;
    }
}
