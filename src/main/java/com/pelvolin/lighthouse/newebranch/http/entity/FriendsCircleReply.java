/*
 * Friends circle list reply. Each item has a title, a branch name and a single attachment address,
 * unlike the list-valued attachments in other replies.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 好友圈列表
 */
public class FriendsCircleReply extends BaseReplyBean85 {

    public List<DataBean> data;

    public static class DataBean {
        public String         title;
        public String         branchName;
        public AttachmentBean attachment;

        public static class AttachmentBean {
            public String attachmentAddr;
        }
    }
}
