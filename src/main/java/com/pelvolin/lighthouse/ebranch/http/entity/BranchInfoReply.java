/*
 * Holds the branch-information reply as public fields and makes it parcelable, together with its
 * nested personnel and attachment records. Each of the three classes writes its fields in a fixed
 * sequence in writeToParcel. Its Parcel constructor, called through CREATOR, reads them back in
 * that same sequence, so the two must change together or values land in the wrong fields. Nested
 * lists go through writeList and readList, which store each element with its class name and
 * rebuild it using the element class's loader. A personnel entry carries its own attachment list,
 * parceled the same way.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

/**
 * 案由:获取支部信息
 */

public class BranchInfoReply extends BaseReplyBean85 implements Parcelable {

    /**
     * branchInfoId : 1518868890652
     * branchId : 11412
     * branchName : 放眼支部
     * branchIntroduce : 总是把一些表达能力不强的人选出来当支委，这样所有的矛盾都压到了书记一人身上。
     * branchPersonnels : []
     * attachments : [{"createBy":"","createTime":1521249725000,"delFlag":"0","attachmentAddr":"/profile/upload/2018/03/17/58e1a7e6-f97e-4362-8a65-660ab2a2dc46.png","attachmentId":"1521249812214","belongTypeId":"1518868890652","attachmentType":"1521249806703","updateBy":"","updateTime":1521249725000,"version":1}]
     * updateBy : ??????????eee
     * version : 1
     */

    public String branchInfoId;
    public String branchId;
    public String branchName;
    public String branchIntroduce;
    public String updateBy;
    public int version;
    /**
     * writeList requires Parcelable elements to round-trip them as objects, and both nested types
     * below implement Parcelable.
     */
    public List<BranchPersonnelsBean> branchPersonnels;
    public List<AttachmentBean> attachments;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: five strings, then version, then the two lists, and the
        // Parcel constructor must read in exactly this sequence. No superclass method is called,
        // so only fields declared in this class are carried across, not those of BaseReplyBean85.
        dest.writeString(this.branchInfoId);
        dest.writeString(this.branchId);
        dest.writeString(this.branchName);
        dest.writeString(this.branchIntroduce);
        dest.writeString(this.updateBy);
        dest.writeInt(this.version);
        dest.writeList(this.branchPersonnels);
        dest.writeList(this.attachments);
    }

    public BranchInfoReply() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. Reading a field out of
     * sequence would not fail; it would silently take another field's value.
     */
    protected BranchInfoReply(Parcel in) {
        this.branchInfoId = in.readString();
        this.branchId = in.readString();
        this.branchName = in.readString();
        this.branchIntroduce = in.readString();
        this.updateBy = in.readString();
        this.version = in.readInt();
        // The list is allocated before readList fills it, so after unparcelling both lists are
        // non-null even when empty.
        this.branchPersonnels = new ArrayList<BranchPersonnelsBean>();
        // The class loader lets readList resolve the element type and its CREATOR while rebuilding
        // each entry.
        in.readList(this.branchPersonnels, BranchPersonnelsBean.class.getClassLoader());
        this.attachments = new ArrayList<AttachmentBean>();
        in.readList(this.attachments, AttachmentBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to recreate the object, and newArray only sizes an
     * empty array.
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

    /**
     * Attachment record used both for the branch itself and for each personnel entry.
     */
    public static class AttachmentBean implements Parcelable {
        /**
         * createBy :
         * createTime : 1521249725000
         * delFlag : 0
         * attachmentAddr : /profile/upload/2018/03/17/58e1a7e6-f97e-4362-8a65-660ab2a2dc46.png
         * attachmentId : 1521249812214
         * belongTypeId : 1518868890652
         * attachmentType : 1521249806703
         * updateBy :
         * updateTime : 1521249725000
         * version : 1
         */

        public String attachmentAddr;
        public String attachmentId;
        public String belongTypeId;
        public String attachmentType;
        public String createBy;
        /**
         * Kept as a long because sample values such as 1521249725000 exceed the int maximum of
         * 2147483647.
         */
        public long createTime;
        public String delFlag;
        public String updateBy;
        public long updateTime;
        public int version;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes ten fields in this order, which the constructor below mirrors field for
            // field: createTime and updateTime as longs, and version as an int.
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

        public AttachmentBean() {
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

    /**
     * Personnel entry whose attachment list is parceled recursively through AttachmentBean.
     */
    public static class BranchPersonnelsBean implements Parcelable {
        /**
         * branchInfoPersonnelId :
         * brPersonnelName :
         * brPersonnelTitle :
         * brPersonnelSort : 1
         * branchInfoId :
         * brPersonnelType : 1
         * attachment : []
         */

        public String branchInfoPersonnelId;
        public String brPersonnelName;
        public String brPersonnelTitle;
        public int brPersonnelSort;
        public String branchInfoId;
        public int brPersonnelType;
        public List<AttachmentBean> attachment;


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
            dest.writeList(this.attachment);
        }

        public BranchPersonnelsBean() {
        }

        protected BranchPersonnelsBean(Parcel in) {
            this.branchInfoPersonnelId = in.readString();
            this.brPersonnelName = in.readString();
            this.brPersonnelTitle = in.readString();
            this.brPersonnelSort = in.readInt();
            this.branchInfoId = in.readString();
            this.brPersonnelType = in.readInt();
            // Same pre-allocation as the outer class, so attachment is never null after reading.
            this.attachment = new ArrayList<AttachmentBean>();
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
}
