/*
 * User profile reply that extends the common reply base and can also travel between Android
 * components as a Parcelable. Only the six profile strings declared here are written and read
 * back, so any state inherited from BaseReplyBeanMaster is absent from a copy rebuilt from a
 * Parcel.
 */
package com.pelvolin.lighthouse.master.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

public class UserDetailReply extends BaseReplyBeanMaster implements Parcelable {
    public String user_id;
    public String username;
    public String name;
    public String branch;
    public String phone;
    public String user_img;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.name);
        dest.writeString(this.branch);
        dest.writeString(this.phone);
        dest.writeString(this.user_img);
    }

    public UserDetailReply() {
    }

    /**
     * Mirrors writeToParcel field for field; reordering either one without the other shifts every
     * later value into the wrong field.
     */
    protected UserDetailReply(Parcel in) {
        this.user_id = in.readString();
        this.username = in.readString();
        this.name = in.readString();
        this.branch = in.readString();
        this.phone = in.readString();
        this.user_img = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism reads this field to rebuild single instances through the
     * Parcel constructor and to create arrays of the type.
     */
    public static final Parcelable.Creator<UserDetailReply> CREATOR = new Parcelable.Creator<UserDetailReply>() {
        @Override
        public UserDetailReply createFromParcel(Parcel source) {
            return new UserDetailReply(source);
        }

        @Override
        public UserDetailReply[] newArray(int size) {
            return new UserDetailReply[size];
        }
    };
}
