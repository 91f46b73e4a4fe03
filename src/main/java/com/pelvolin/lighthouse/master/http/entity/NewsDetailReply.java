/*
 * Carries one news item as read from a reply and always reports success: code 0 and no error
 * message, whatever its fields hold. putNewsBeanValue then moves the content onto a NewsBean for
 * use elsewhere.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.lighthouse.master.entity.NewsBean;

public class NewsDetailReply implements ZReply {
    public String id;
    public String img_url;
    public String media_type;
    public String title;
    public String link_url;
    public String share_url;
    public String date_time;
    public String label;
    public String channel;
    public String channel_id;

    public String appPlay;

    public String appPict;
    public String appPict1;

    public boolean isChecked;

    @Override
    public int getReplyCode() {
        return 0;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }


    /**
     * Assigns all fourteen fields straight across, so any existing values on the bean are
     * overwritten, including with null where this reply has none; a null bean throws
     * NullPointerException.
     */
    public void putNewsBeanValue(NewsBean bean) {
        bean.id = this.id;
        bean.img_url = this.img_url;
        bean.media_type = this.media_type;
        bean.title = this.title;
        bean.link_url = this.link_url;
        bean.share_url = this.share_url;
        bean.date_time = this.date_time;
        bean.label = this.label;
        bean.channel = this.channel;
        bean.channel_id = this.channel_id;
        bean.appPlay = this.appPlay;
        bean.appPict = this.appPict;
        bean.appPict1 = this.appPict1;
        bean.isChecked = this.isChecked;
    }
}
