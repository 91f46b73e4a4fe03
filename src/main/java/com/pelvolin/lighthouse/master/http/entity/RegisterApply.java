/*
 * Registration request sent to the server, made Parcelable so it can be handed between Android
 * components. The Parcel constructor and writeToParcel must stay in step: both walk the same seven
 * string fields in the same order.
 */
package com.pelvolin.lighthouse.master.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterApply implements Parcelable {

    public String username;
    public String password;
    public String idCard;
    public String name;
    public String vericode;
    public String device_id;

    /**
     * Defaults to "android" for requests built in code; one rebuilt from a Parcel takes whatever
     * value was written there instead.
     */
    public String terminal_type = "android";


    public RegisterApply() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both, or every later field is read into the wrong slot.
     */
    protected RegisterApply(Parcel in) {
        username = in.readString();
        password = in.readString();
        idCard = in.readString();
        name = in.readString();
        vericode = in.readString();
        device_id = in.readString();
        terminal_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(idCard);
        dest.writeString(name);
        dest.writeString(vericode);
        dest.writeString(device_id);
        dest.writeString(terminal_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static factory that Android's Parcelable mechanism looks up to rebuild instances and arrays
     * of this type.
     */
    public static final Creator<RegisterApply> CREATOR = new Creator<RegisterApply>() {
        @Override
        public RegisterApply createFromParcel(Parcel in) {
            return new RegisterApply(in);
        }

        @Override
        public RegisterApply[] newArray(int size) {
            return new RegisterApply[size];
        }
    };
}
