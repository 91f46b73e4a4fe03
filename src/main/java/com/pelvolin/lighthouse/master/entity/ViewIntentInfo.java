/*
 * Pairs an id string with a type string as a Parcelable. writeToParcel writes id and then type,
 * and the protected constructor, reached through CREATOR, reads them back in that order.
 */
package com.pelvolin.lighthouse.master.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewIntentInfo implements Parcelable {
    public String id;
    public String type;


    public ViewIntentInfo(String id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads are positional, so changing this order without changing the constructor
        // would exchange id and type.
        dest.writeString(this.id);
        dest.writeString(this.type);
    }

    protected ViewIntentInfo(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<ViewIntentInfo> CREATOR = new Parcelable.Creator<ViewIntentInfo>() {
        @Override
        public ViewIntentInfo createFromParcel(Parcel source) {
            return new ViewIntentInfo(source);
        }

        @Override
        public ViewIntentInfo[] newArray(int size) {
            return new ViewIntentInfo[size];
        }
    };
}
