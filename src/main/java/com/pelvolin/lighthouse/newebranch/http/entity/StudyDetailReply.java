/*
 * Note detail reply that holds only attachment addresses under data, each wrapped in its own bean.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 心得体会详情（含图片）
 */
public class StudyDetailReply extends BaseReplyBean85 {

    public DataBean data;

    public static class DataBean {
        public List<AttachmentsBean> attachments;

        public static class AttachmentsBean {
            public String attachmentAddr;
        }
    }
}
