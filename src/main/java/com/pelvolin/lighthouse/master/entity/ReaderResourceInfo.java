/*
 * Holds a reader resource's ids, names, issue numbers, cover and link strings and counters as
 * public fields, and makes them Parcelable. writeToParcel writes fifteen values, and the Parcel
 * constructor reads them back by position. CREATOR exposes that constructor to Android.
 */
package com.pelvolin.lighthouse.master.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReaderResourceInfo implements Parcelable {
    public long id;
    public String bookTypeName;
    public int resourceType;
    public String resourceId;
    public String resourceCode;
    public String resourceName;
    public int issueId;
    public int issueNo;
    public String issueName;
    public String originalCover;
    public String linkUrl;
    public String viewCount;
    public int isCollection;
    public int start;
    public int count;
    public boolean isChecked;
    public boolean isTitle;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go by position: first id as a long, then ints and strings in a mixed order, with
        // count written before start, the reverse of their declaration. The constructor must read
        // the same types in the same order, because reading start before count would swap the two
        // values without any error.
        dest.writeLong(this.id);
        dest.writeInt(this.resourceType);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceCode);
        dest.writeString(this.resourceName);
        dest.writeInt(this.issueId);
        dest.writeInt(this.issueNo);
        dest.writeInt(this.count);
        dest.writeInt(this.start);
        dest.writeString(this.issueName);
        dest.writeString(this.originalCover);
        dest.writeString(this.linkUrl);
        dest.writeString(this.viewCount);
        dest.writeString(this.bookTypeName);
        // isCollection is an int, so it uses writeInt here and readInt in the constructor.
        dest.writeInt(this.isCollection);
    }

    /**
     * No-argument constructor for code that fills the public fields directly.
     */
    public ReaderResourceInfo() {
    }

    protected ReaderResourceInfo(Parcel in) {
        this.id = in.readLong();
        this.resourceType = in.readInt();
        this.resourceId = in.readString();
        this.resourceCode = in.readString();
        this.resourceName = in.readString();
        this.issueId = in.readInt();
        this.issueNo = in.readInt();
        this.count = in.readInt();
        this.start = in.readInt();
        this.issueName = in.readString();
        this.originalCover = in.readString();
        this.linkUrl = in.readString();
        this.viewCount = in.readString();
        this.bookTypeName = in.readString();
        this.isCollection = in.readInt();
    }

    public static final Parcelable.Creator<ReaderResourceInfo> CREATOR = new Parcelable.Creator<ReaderResourceInfo>() {
        @Override
        public ReaderResourceInfo createFromParcel(Parcel source) {
            return new ReaderResourceInfo(source);
        }

        @Override
        public ReaderResourceInfo[] newArray(int size) {
            return new ReaderResourceInfo[size];
        }
    };
}
