/*
 * Carries one news item's public fields between Android components as a Parcelable, and CREATOR is
 * the entry point Android uses to rebuild it. writeToParcel and the Parcel constructor must move
 * the fields in exactly the same sequence. The no-argument constructor serves code that fills the
 * fields directly.
 */
package com.pelvolin.lighthouse.master.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsBean implements Parcelable {
    public String id;
    public String img_url;
    public String media_type;
    public String title;
    public String link_url;
    public String channel_id;
    public String discription;
    public String share_url;
    public String date_time;
    public String channel;
    public String operation;//操作
    public String link_channel_id;//跳转到哪个栏目
    public boolean isChecked;//订阅号用
    public String city;

    public String label;

    public String appPict;//5个视频轮播图推荐
    public String appPict1;//4个信息推荐
    public String appPlay;//4个视频统一推荐

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields follow their own order here, not declaration order. For example, label is written
        // seventh, right after date_time, and appPlay comes before appPict. The constructor reads
        // purely by position, so adding or moving a field needs the identical change there, or
        // every later value lands in the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.img_url);
        dest.writeString(this.media_type);
        dest.writeString(this.title);
        dest.writeString(this.link_url);
        dest.writeString(this.share_url);
        dest.writeString(this.date_time);
        dest.writeString(this.label);
        dest.writeString(this.channel);
        dest.writeString(this.channel_id);
        dest.writeString(this.appPlay);
        dest.writeString(this.appPict);
        dest.writeString(this.appPict1);
        dest.writeString(this.operation);
        dest.writeString(this.link_channel_id);
        // The boolean travels as one byte, 1 for true and 0 for false, and is read back as
        // readByte() != 0.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.city);
        dest.writeString(this.discription);
    }

    public NewsBean() {
    }

    protected NewsBean(Parcel in) {
        this.id = in.readString();
        this.img_url = in.readString();
        this.media_type = in.readString();
        this.title = in.readString();
        this.link_url = in.readString();
        this.share_url = in.readString();
        this.date_time = in.readString();
        this.label = in.readString();
        this.channel = in.readString();
        this.channel_id = in.readString();
        this.appPlay = in.readString();
        this.appPict = in.readString();
        this.appPict1 = in.readString();
        this.operation = in.readString();
        this.link_channel_id = in.readString();
        this.isChecked = in.readByte() != 0;
        this.city = in.readString();
        this.discription = in.readString();
    }

    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
}
