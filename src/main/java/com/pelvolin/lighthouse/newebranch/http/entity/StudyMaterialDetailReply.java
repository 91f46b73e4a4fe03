/*
 * Study material detail reply: title, content and a list of attachment addresses, each in its own
 * bean.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 学习资料详情
 */
public class StudyMaterialDetailReply extends BaseReplyBean85 {

    public String                   studyMaterialTitle;
    public String                   studyMaterialContent;
    public List<AttachmentListBean> attachmentList;

    public static class AttachmentListBean {
        public String attachmentAddr;
    }
}
