/*
 * Friends circle detail reply that keeps code, msg and data private. It overrides the base reply
 * getters so that status checks and error text come from these fields.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 好友圈详情，code 为 200 时成功
 */
public class NewEBranchFriendCircleDetailBean extends BaseReplyBean85 {

    private int      code;
    private String   msg;
    private DataBean data;

    /**
     * Returns the parsed code, which is 0 when the field is absent, so a reply without it never
     * counts as 200.
     */
    @Override
    public int getReplyCode() {
        return code;
    }

    @Override
    public String getErrorMessage() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String announcementTitle;
        private String branchName;
        private long   publishTime;
        private String announcementContent;

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getBranchName() {
            return branchName;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }
    }
}
