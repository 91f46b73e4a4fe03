/*
 * Holds a list of user records for an organization's members and moves it through an Android
 * Parcel. The reply writes the list with writeList, and each UsersBean writes 25 string fields
 * that its Parcel constructor reads back in the same order, so a field added, removed or moved in
 * one method must change in the other.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class ContactListReply extends BaseReplyBean85 implements Parcelable {

    public List<UsersBean> users;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Elements are written with their class names, which the constructor resolves through
        // UsersBean's class loader.
        dest.writeList(this.users);
    }

    public ContactListReply() {
    }

    protected ContactListReply(Parcel in) {
        // Null is written as a negative count and comes back as an empty list, because the
        // constructor creates the list before reading into it.
        this.users = new ArrayList<>();
        in.readList(this.users, UsersBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field, including counts and rates such as joinActCounts and joinActRate, is kept as a
     * String, so values arrive exactly as text and any number parsing is left to callers.
     */
    public static class UsersBean implements Parcelable {

        public String orgId;
        public String orgCode;
        public String orgName;
        public String userId;
        public String sex;
        public String telephone;
        public String idCard;
        public String userName;
        public String joinPartyDate;
        public String interName;
        public String nation;
        public String domainType;
        public String birthday;
        public String status;
        public String political;
        public String isFlow;
        public String isRegister;
        public String isUncontact;
        public String hash;
        /**
         * id, userId, username and userName are four independent fields; Java names are case
         * sensitive, so username and userName occupy different Parcel slots.
         */
        public String id;
        public String username;
        public String logo;
        public String brPersonnelTitle;
        public String joinActCounts;
        public String joinActRate;

        public UsersBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orgId);
            dest.writeString(this.orgCode);
            dest.writeString(this.orgName);
            dest.writeString(this.userId);
            dest.writeString(this.sex);
            dest.writeString(this.telephone);
            dest.writeString(this.idCard);
            dest.writeString(this.userName);
            dest.writeString(this.joinPartyDate);
            dest.writeString(this.interName);
            dest.writeString(this.nation);
            dest.writeString(this.domainType);
            dest.writeString(this.birthday);
            dest.writeString(this.status);
            dest.writeString(this.political);
            dest.writeString(this.isFlow);
            dest.writeString(this.isRegister);
            dest.writeString(this.isUncontact);
            dest.writeString(this.hash);
            dest.writeString(this.id);
            dest.writeString(this.username);
            dest.writeString(this.logo);
            dest.writeString(this.brPersonnelTitle);
            dest.writeString(this.joinActCounts);
            dest.writeString(this.joinActRate);
        }

        protected UsersBean(Parcel in) {
            this.orgId = in.readString();
            this.orgCode = in.readString();
            this.orgName = in.readString();
            this.userId = in.readString();
            this.sex = in.readString();
            this.telephone = in.readString();
            this.idCard = in.readString();
            this.userName = in.readString();
            this.joinPartyDate = in.readString();
            this.interName = in.readString();
            this.nation = in.readString();
            this.domainType = in.readString();
            this.birthday = in.readString();
            this.status = in.readString();
            this.political = in.readString();
            this.isFlow = in.readString();
            this.isRegister = in.readString();
            this.isUncontact = in.readString();
            this.hash = in.readString();
            this.id = in.readString();
            this.username = in.readString();
            this.logo = in.readString();
            this.brPersonnelTitle = in.readString();
            this.joinActCounts = in.readString();
            this.joinActRate = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this creator by the field name CREATOR when rebuilding UsersBean,
         * including for elements of the outer users list.
         */
        public static final Parcelable.Creator<UsersBean> CREATOR = new Parcelable.Creator<UsersBean>() {
            @Override
            public UsersBean createFromParcel(Parcel source) {
                return new UsersBean(source);
            }

            @Override
            public UsersBean[] newArray(int size) {
                return new UsersBean[size];
            }
        };
    }

    /**
     * Lets a ContactListReply be rebuilt from a Parcel or allocated as an array, delegating to the
     * protected constructor.
     */
    public static final Parcelable.Creator<ContactListReply> CREATOR = new Parcelable.Creator<ContactListReply>() {
        @Override
        public ContactListReply createFromParcel(Parcel source) {
            return new ContactListReply(source);
        }

        @Override
        public ContactListReply[] newArray(int size) {
            return new ContactListReply[size];
        }
    };
}
