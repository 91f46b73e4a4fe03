/*
 * greenDAO entity for one read news item, keyed by the string news id. It holds title, channel,
 * time strings, a millisecond timestamp, media type, share and image addresses, and a city tag.
 * The public fields are mirrored by getters and setters with no extra logic.
 */
package com.pelvolin.lighthouse.master.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 新闻浏览记录（read_time为阅读日期yyyy-MM-dd）
 */
@Entity
public class NewsHistory {

    /**
     * The primary key is the news id string, so the table holds at most one row per news item.
     */
    @Id
    public String id;
    public String title;
    public String channel_id;
    public String channel_name;
    public String time;
    /**
     * The only numeric time field; it stays 0 when unset, while the string fields default to null.
     */
    public long current_timemillis;
    public String media_type;
    public String read_time;
    public String share_url;
    public String image_url;
    /**
     * Beans opened through ZaoZhuangNewsSkipUtil carry CITY in their city field when saved to
     * history.
     */
    public String city;

    /**
     * No-argument constructor that greenDAO uses when building entities from rows.
     */
    public NewsHistory() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return this.channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getCurrent_timemillis() {
        return this.current_timemillis;
    }

    public void setCurrent_timemillis(long current_timemillis) {
        this.current_timemillis = current_timemillis;
    }

    public String getMedia_type() {
        return this.media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getRead_time() {
        return this.read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getShare_url() {
        return this.share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
