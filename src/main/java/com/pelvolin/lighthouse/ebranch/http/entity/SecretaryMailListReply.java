/*
 * Holds a paged reply of mail entries: three paging integers plus a list of DataBean records. The
 * reply and each record are Parcelable with matching write and read orders. The outer list is
 * written element by element through each DataBean's own writeToParcel, and it is rebuilt with
 * DataBean's class loader.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class SecretaryMailListReply extends BaseReplyBean85 implements Parcelable {

    /**
     * The three paging ints are written and read in the order count, pageNo, pageSize; reordering
     * them on one side only swaps their values silently.
     */
    public int            count;
    public int            pageNo;
    public int            pageSize;
    public List<DataBean> data;

    public SecretaryMailListReply() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.pageSize);
        // writeList stores each DataBean with its class name, which is why the read side passes
        // DataBean's class loader.
        dest.writeList(this.data);
    }

    protected SecretaryMailListReply(Parcel in) {
        this.count = in.readInt();
        this.pageNo = in.readInt();
        this.pageSize = in.readInt();
        // readList appends into a list, so it needs a fresh one; a null data becomes an empty list
        // after a round trip.
        this.data = new ArrayList<>();
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    public static final Creator<SecretaryMailListReply> CREATOR = new Creator<SecretaryMailListReply>() {
        @Override
        public SecretaryMailListReply createFromParcel(Parcel source) {
            return new SecretaryMailListReply(source);
        }

        @Override
        public SecretaryMailListReply[] newArray(int size) {
            return new SecretaryMailListReply[size];
        }
    };

    public static class DataBean implements Parcelable {

        public String answerContent;
        /**
         * The two timestamps are longs and go through writeLong/readLong. The other fields,
         * version included, are strings.
         */
        public long   answerTime;
        public String blogContent;
        public String blogTitle;
        public long   createTime;
        public String status;
        public String version;
        public String mailId;
        public String createBy;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The nine fields go out in this exact sequence, and DataBean(Parcel) reads them in
            // the same sequence; adding a field means changing both places at the same position.
            dest.writeString(this.answerContent);
            dest.writeLong(this.answerTime);
            dest.writeString(this.blogContent);
            dest.writeString(this.blogTitle);
            dest.writeLong(this.createTime);
            dest.writeString(this.status);
            dest.writeString(this.version);
            dest.writeString(this.mailId);
            dest.writeString(this.createBy);
        }

        protected DataBean(Parcel in) {
            this.answerContent = in.readString();
            this.answerTime = in.readLong();
            this.blogContent = in.readString();
            this.blogTitle = in.readString();
            this.createTime = in.readLong();
            this.status = in.readString();
            this.version = in.readString();
            this.mailId = in.readString();
            this.createBy = in.readString();
        }

        /**
         * Used by Parcel.readList and by Intent extras to rebuild DataBean records.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
