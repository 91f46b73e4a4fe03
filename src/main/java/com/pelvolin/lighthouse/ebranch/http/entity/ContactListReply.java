/*
 * Carries a contact-list reply: one list of user records, each a flat set of string fields, and
 * makes both parcelable. The outer class writes the list with writeList and reads it back into a
 * freshly allocated ArrayList, so the list is non-null after unparcelling. Each UsersBean writes
 * its 23 strings in one sequence, and its Parcel constructor reads them back in that same
 * sequence.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseReplyBean85, but only the users list declared here takes part in parceling.
 */
public class ContactListReply extends BaseReplyBean85 implements Parcelable {

    /**
     * users : [{"sex":"1","birthday":"","nation":"汉","idCard":"","telephone":"","interName":"","logo":"","orgCode":"0002","isUncontact":"0","orgId":"1518869133810","userName":"","isRegister":"0","isFlow":"0","joinPartyDate":"","brPersonnelTitle":"","id":"","political":"1","orgName":"网络组织","domainType":"1","userId":"","hash":"","username":"","status":"1"}]
     */

    public List<UsersBean> users;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with its class name, which readList then uses with
        // UsersBean's loader to find the CREATOR.
        dest.writeList(this.users);
    }

    public ContactListReply() {
    }

    protected ContactListReply(Parcel in) {
        // Allocated first because readList fills an existing list rather than returning a new one.
        this.users = new ArrayList<UsersBean>();
        in.readList(this.users, UsersBean.class.getClassLoader());
    }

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

    /**
     * Every field is a String, including codes and flags whose sample values are digits such as
     * "0" or "1", so comparisons must use string equality rather than numbers.
     */
    static public class UsersBean implements Parcelable {
        /**
         * sex : 1
         * birthday :
         * nation : 汉
         * idCard :
         * telephone :
         * interName :
         * logo :
         * orgCode : 0002
         * isUncontact : 0
         * orgId : 1518869133810
         * userName :
         * isRegister : 0
         * isFlow : 0
         * joinPartyDate :
         * brPersonnelTitle :
         * id :
         * political : 1
         * orgName : 网络组织
         * domainType : 1
         * userId :
         * hash :
         * username :
         * status : 1
         */

        public String orgId;
        public String orgCode;
        public String orgName;
        public String userId;
        public String sex;
        public String telephone;
        public String idCard;
        /**
         * userName and the lower-case username below are separate fields for two keys that differ
         * only in letter case, and both are parceled.
         */
        public String userName;
        public String joinPartyDate;
        public String interName;
        public String nation;
        public String domainType;
        public String birthday;
        public String status;
        public String political;
        public String hash;
        public String id;
        public String username;
        public String logo;
        public String brPersonnelTitle;
        public String isFlow;
        public String isRegister;
        public String isUncontact;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The 23 writes here and the 23 reads in the Parcel constructor must stay in the same
            // order. Since all of them are strings, a mismatch raises no error but puts values
            // into the wrong fields.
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
            dest.writeString(this.hash);
            dest.writeString(this.id);
            dest.writeString(this.username);
            dest.writeString(this.logo);
            dest.writeString(this.brPersonnelTitle);
            dest.writeString(this.isFlow);
            dest.writeString(this.isRegister);
            dest.writeString(this.isUncontact);
        }

        public UsersBean() {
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
            this.hash = in.readString();
            this.id = in.readString();
            this.username = in.readString();
            this.logo = in.readString();
            this.brPersonnelTitle = in.readString();
            this.isFlow = in.readString();
            this.isRegister = in.readString();
            this.isUncontact = in.readString();
        }

        /**
         * Used by readList and by Android to rebuild each user entry from its parceled strings.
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
}
