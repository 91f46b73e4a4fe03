/*
 * Holds a reply that carries a list of classification entries, where each entry can nest further
 * entries under its own list, so the data forms a tree. Only the inner ListBean is Parcelable. It
 * writes its fields in a fixed order and reads them back in that same order, walking down the
 * child lists as it goes.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织生活类型消息列表
 */
public class OrgLifeNewsTypeReply extends BaseReplyBean85 {

    public List<ListBean> list;

    /**
     * One classification node. Its list field holds the child nodes, so passing a root node
     * through a Parcel carries its whole subtree.
     */
    public static class ListBean implements Parcelable {
        public String        classificationId;
        public String        classificationName;
        public String        createTime;
        public String        hasChildren;
        public String        parentId;
        public String        parentIds;
        public String        remark;
        public int           sort;
        public String        updateBy;
        public String        updateTime;
        public int           version;
        public ArrayList<ListBean> list;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in ListBean(Parcel) field for field,
            // because a Parcel has no field names and any mismatch shifts every later value.
            dest.writeString(this.classificationId);
            dest.writeString(this.classificationName);
            dest.writeString(this.createTime);
            dest.writeString(this.hasChildren);
            dest.writeString(this.parentId);
            dest.writeString(this.parentIds);
            dest.writeString(this.remark);
            dest.writeInt(this.sort);
            dest.writeString(this.updateBy);
            dest.writeString(this.updateTime);
            dest.writeInt(this.version);
            // writeList writes each child as a Parcelable, and each child writes its own list, so
            // the tree is written depth-first.
            dest.writeList(this.list);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.classificationId = in.readString();
            this.classificationName = in.readString();
            this.createTime = in.readString();
            this.hasChildren = in.readString();
            this.parentId = in.readString();
            this.parentIds = in.readString();
            this.remark = in.readString();
            this.sort = in.readInt();
            this.updateBy = in.readString();
            this.updateTime = in.readString();
            this.version = in.readInt();
            // readList fills an existing list rather than creating one, so a fresh ArrayList is
            // needed first; after a round trip the list is never null, even when it was null
            // before writing.
            this.list = new ArrayList<>();
            // ListBean's class loader lets the nested Parcelable children be found by their class
            // name while reading.
            in.readList(this.list, ListBean.class.getClassLoader());
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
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
