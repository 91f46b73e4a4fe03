/*
 * Branch guide list reply whose fields are private and read only through getters.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.io.Serializable;
import java.util.List;

/**
 * 支部指南列表
 */
public class GuideBean extends BaseReplyBean85 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一篇指南，作为 Serializable 放进 Bundle 传给详情页
     */
    public static class DataBean implements Serializable {
        /**
         * Every field must stay Serializable, or putting a DataBean into a Bundle fails at run
         * time.
         */
        private String announcementTitle;
        private String announcementContent;

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }
    }
}
