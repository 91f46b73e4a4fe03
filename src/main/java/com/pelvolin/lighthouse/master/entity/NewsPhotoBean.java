/*
 * Carries a list of image strings and an int index as a Parcelable. The list is written before the
 * int and read back in the same order.
 */
package com.pelvolin.lighthouse.master.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewsPhotoBean implements Parcelable {
    public List<String> imgarray;
    public int index;


    public NewsPhotoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes a null list as length -1, and createStringArrayList turns that
        // back into null, so a null imgarray comes back as null.
        dest.writeStringList(this.imgarray);
        dest.writeInt(this.index);
    }

    protected NewsPhotoBean(Parcel in) {
        this.imgarray = in.createStringArrayList();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<NewsPhotoBean> CREATOR = new Parcelable.Creator<NewsPhotoBean>() {
        @Override
        public NewsPhotoBean createFromParcel(Parcel source) {
            return new NewsPhotoBean(source);
        }

        @Override
        public NewsPhotoBean[] newArray(int size) {
            return new NewsPhotoBean[size];
        }
    };
}
