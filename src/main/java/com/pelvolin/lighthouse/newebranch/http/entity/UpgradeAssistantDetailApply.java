/*
 * Reply for one assistant article: the inherited base reply fields plus a data object carrying the
 * title and content.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * e支部助手 文章详情
 */
public class UpgradeAssistantDetailApply extends BaseReplyBean85 {

    public DataBean data;

    public static class DataBean {
        public String announcementTitle;
        public String announcementContent;
    }
}
