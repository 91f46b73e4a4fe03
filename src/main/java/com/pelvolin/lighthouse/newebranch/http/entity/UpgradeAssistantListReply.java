/*
 * Reply for the assistant article list: the inherited base reply plus a list of items, each
 * holding id, title, content and publish time as strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * e支部助手 文章列表
 */
public class UpgradeAssistantListReply extends BaseReplyBean85 {

    public List<UpgradeAssistant> data;

    public static class UpgradeAssistant {
        public String announcementId;
        public String announcementTitle;
        public String announcementContent;
        public String publishTime;
    }
}
