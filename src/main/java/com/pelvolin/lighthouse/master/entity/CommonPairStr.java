/*
 * Pairs two strings as a Parcelable. writeToParcel writes str1 and then str2, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.pelvolin.lighthouse.master.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonPairStr implements Parcelable {
    public String str1;
    public String str2;


    public CommonPairStr(String str1, String str2) {
        this.str1 = str1;
        this.str2 = str2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is read by position, so swapping these two lines without swapping the
        // constructor's reads would exchange the two values.
        dest.writeString(this.str1);
        dest.writeString(this.str2);
    }

    protected CommonPairStr(Parcel in) {
        this.str1 = in.readString();
        this.str2 = in.readString();
    }

    public static final Parcelable.Creator<CommonPairStr> CREATOR = new Parcelable.Creator<CommonPairStr>() {
        @Override
        public CommonPairStr createFromParcel(Parcel source) {
            return new CommonPairStr(source);
        }

        @Override
        public CommonPairStr[] newArray(int size) {
            return new CommonPairStr[size];
        }
    };
}
