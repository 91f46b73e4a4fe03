/*
 * Carries a branch's profile as a response object: identifiers, name, introduction, a list of
 * personnel entries each with its own attachments, and the branch's own attachments. All three
 * classes are Parcelable so instances can travel in an Android Parcel, and each writeToParcel
 * lists fields in exactly the order its Parcel constructor reads them back, so adding or
 * reordering a field means changing both. Only fields declared in these classes are written, so
 * nothing inherited from BaseReplyBean85 is carried through the Parcel.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class BranchInfoReply extends BaseReplyBean85 implements Parcelable{


    public String branchInfoId;
    public String branchId;
    public String branchName;
    public String branchIntroduce;
    public String updateBy;
    public int version;
    public long transitionTime;
    public List<BranchPersonnelsBean> branchPersonnels;
    public List<AttachmentBean> attachments;

    public BranchInfoReply() {
    }


    /**
     * One person listed under the branch; brPersonnelSort and brPersonnelType are plain ints taken
     * as delivered, with no ordering or checking applied here.
     */
    public static class BranchPersonnelsBean implements Parcelable {

        public String branchInfoPersonnelId;
        public String brPersonnelName;
        public String brPersonnelTitle;
        public int brPersonnelSort;
        public String branchInfoId;
        public int brPersonnelType;
        public List<AttachmentBean> attachment;

        public BranchPersonnelsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.branchInfoPersonnelId);
            dest.writeString(this.brPersonnelName);
            dest.writeString(this.brPersonnelTitle);
            dest.writeInt(this.brPersonnelSort);
            dest.writeString(this.branchInfoId);
            dest.writeInt(this.brPersonnelType);
            // writeList stores each attachment along with its class name, which is why the
            // constructor passes AttachmentBean's class loader to readList; a null list is written
            // as a negative count.
            dest.writeList(this.attachment);
        }

        protected BranchPersonnelsBean(Parcel in) {
            this.branchInfoPersonnelId = in.readString();
            this.brPersonnelName = in.readString();
            this.brPersonnelTitle = in.readString();
            this.brPersonnelSort = in.readInt();
            this.branchInfoId = in.readString();
            this.brPersonnelType = in.readInt();
            // readList fills an existing list, so one is created first; for a null source list
            // nothing is added and the field comes back empty rather than null.
            this.attachment = new ArrayList<>();
            in.readList(this.attachment, AttachmentBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<BranchPersonnelsBean> CREATOR = new Parcelable.Creator<BranchPersonnelsBean>() {
            @Override
            public BranchPersonnelsBean createFromParcel(Parcel source) {
                return new BranchPersonnelsBean(source);
            }

            @Override
            public BranchPersonnelsBean[] newArray(int size) {
                return new BranchPersonnelsBean[size];
            }
        };
    }

    /**
     * Ten scalar fields written as strings, longs and an int; the longs and the int must be read
     * with readLong and readInt at the same positions, or every later field shifts.
     */
    public static class AttachmentBean implements Parcelable {

        public String attachmentAddr;
        public String attachmentId;
        public String belongTypeId;
        public String attachmentType;
        public String createBy;
        public long createTime;
        public String delFlag;
        public String updateBy;
        public long updateTime;
        public int version;

        public AttachmentBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.attachmentAddr);
            dest.writeString(this.attachmentId);
            dest.writeString(this.belongTypeId);
            dest.writeString(this.attachmentType);
            dest.writeString(this.createBy);
            dest.writeLong(this.createTime);
            dest.writeString(this.delFlag);
            dest.writeString(this.updateBy);
            dest.writeLong(this.updateTime);
            dest.writeInt(this.version);
        }

        protected AttachmentBean(Parcel in) {
            this.attachmentAddr = in.readString();
            this.attachmentId = in.readString();
            this.belongTypeId = in.readString();
            this.attachmentType = in.readString();
            this.createBy = in.readString();
            this.createTime = in.readLong();
            this.delFlag = in.readString();
            this.updateBy = in.readString();
            this.updateTime = in.readLong();
            this.version = in.readInt();
        }

        public static final Parcelable.Creator<AttachmentBean> CREATOR = new Parcelable.Creator<AttachmentBean>() {
            @Override
            public AttachmentBean createFromParcel(Parcel source) {
                return new AttachmentBean(source);
            }

            @Override
            public AttachmentBean[] newArray(int size) {
                return new AttachmentBean[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.branchInfoId);
        dest.writeString(this.branchId);
        dest.writeString(this.branchName);
        dest.writeString(this.branchIntroduce);
        dest.writeString(this.updateBy);
        dest.writeInt(this.version);
        dest.writeLong(this.transitionTime);
        // Typed lists omit class names and are rebuilt through each element type's CREATOR, so a
        // null list round-trips as null here, unlike attachment inside BranchPersonnelsBean.
        dest.writeTypedList(this.branchPersonnels);
        dest.writeTypedList(this.attachments);
    }

    protected BranchInfoReply(Parcel in) {
        this.branchInfoId = in.readString();
        this.branchId = in.readString();
        this.branchName = in.readString();
        this.branchIntroduce = in.readString();
        this.updateBy = in.readString();
        this.version = in.readInt();
        this.transitionTime = in.readLong();
        this.branchPersonnels = in.createTypedArrayList(BranchPersonnelsBean.CREATOR);
        this.attachments = in.createTypedArrayList(AttachmentBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this field by the name CREATOR when unparcelling, so it has to keep that
     * name and stay public and static.
     */
    public static final Parcelable.Creator<BranchInfoReply> CREATOR = new Parcelable.Creator<BranchInfoReply>() {
        @Override
        public BranchInfoReply createFromParcel(Parcel source) {
            return new BranchInfoReply(source);
        }

        @Override
        public BranchInfoReply[] newArray(int size) {
            return new BranchInfoReply[size];
        }
    };
}
