/*
 * Holds a paged log or message reply as a count plus a list of entries, each tagged with a string
 * type code. The reply and each entry are Parcelable so they can travel in Intents or Bundles.
 * Writing and reading keep the same field order at both levels, and the entries' Parcelable
 * support is used when the outer list is written.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题日志列表接口返回数据
 */
public class OrgLogListReply extends BaseReplyBean85 implements Parcelable {

    /**
     * String codes that ListBean.type holds; compare them with equals, because type is a String,
     * not an int.
     */
    public static final String TYPE_NOTICE   = "0";
    public static final String TYPE_FEEDBACK = "1";
    public static final String TYPE_LINK     = "2";
    public static final String TYPE_MEETING  = "3";
    public static final String TYPE_LOG      = "4";

    public int            count;
    public List<ListBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count is written before the list, and the Parcel constructor must read them in this
        // same order.
        dest.writeInt(this.count);
        dest.writeList(this.data);
    }

    public OrgLogListReply() {
    }

    protected OrgLogListReply(Parcel in) {
        this.count = in.readInt();
        // The list is allocated here because readList only appends; after a round trip data is an
        // empty list rather than null.
        this.data = new ArrayList<>();
        in.readList(this.data, ListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrgLogListReply> CREATOR = new Parcelable.Creator<OrgLogListReply>() {
        @Override
        public OrgLogListReply createFromParcel(Parcel source) {
            return new OrgLogListReply(source);
        }

        @Override
        public OrgLogListReply[] newArray(int size) {
            return new OrgLogListReply[size];
        }
    };

    public static class ListBean implements Parcelable {

        /**
         * Fields are stored exactly as the reply gives them; only time is numeric.
         */
        public String belongTypeId;       //所属分类id
        public String branchId;
        public String content;            // 反馈/联系单内容
        public String createBy;
        public String desc;               // 审批说明
        public long   time;
        public String title;
        public String type;               // 类型为上述常量值
        /**
         * Plain list of strings, carried through the Parcel with the string-list methods rather
         * than writeList.
         */
        public List<String> addrList;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.belongTypeId);
            dest.writeString(this.branchId);
            dest.writeString(this.content);
            dest.writeString(this.createBy);
            dest.writeString(this.desc);
            dest.writeLong(this.time);
            dest.writeString(this.title);
            dest.writeString(this.type);
            // writeStringList pairs with createStringArrayList on the read side. A null list is
            // written as a length of -1 and reads back as null, unlike the outer data list.
            dest.writeStringList(this.addrList);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.belongTypeId = in.readString();
            this.branchId = in.readString();
            this.content = in.readString();
            this.createBy = in.readString();
            this.desc = in.readString();
            this.time = in.readLong();
            this.title = in.readString();
            this.type = in.readString();
            // Reads the list written last in writeToParcel, so it must stay the final read.
            this.addrList = in.createStringArrayList();
        }

        /**
         * Android finds this field by reflection when it unparcels a ListBean, for example inside
         * the outer reply's readList.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
