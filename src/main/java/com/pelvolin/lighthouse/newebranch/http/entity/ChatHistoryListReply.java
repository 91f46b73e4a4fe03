/*
 * Holds a list of announcement-style records (content, id, title, creator, publish flag and time,
 * type) returned as one reply, and moves it through an Android Parcel. The outer list is written
 * with writeList and read back through the element class loader, while each element writes and
 * reads its seven strings in the same fixed order.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryListReply extends BaseReplyBean85 implements Parcelable {


    public List<UpgradeAssistant> list;

    public ChatHistoryListReply() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is created before readList fills it, so a null list on the writing side comes back
     * as an empty list, not null.
     */
    protected ChatHistoryListReply(Parcel in) {
        this.list = new ArrayList<>();
        in.readList(this.list, UpgradeAssistant.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its class name, so elements must be UpgradeAssistant or
        // another type the element class loader can find.
        dest.writeList(this.list);
    }


    public static final Parcelable.Creator<ChatHistoryListReply> CREATOR = new Parcelable.Creator<ChatHistoryListReply>() {
        @Override
        public ChatHistoryListReply createFromParcel(Parcel source) {
            return new ChatHistoryListReply(source);
        }

        @Override
        public ChatHistoryListReply[] newArray(int size) {
            return new ChatHistoryListReply[size];
        }
    };

    public static class UpgradeAssistant implements Parcelable {

        public String announcementContent;
        public String announcementId;
        public String announcementTitle;
        public String createName;
        public String publishFlag;
        public String publishTime;
        public String type;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the seven strings in the order writeToParcel writes them; publishTime stays text,
         * so no date parsing happens here.
         */
        protected UpgradeAssistant(Parcel in) {
            announcementContent = in.readString();
            announcementId = in.readString();
            announcementTitle = in.readString();
            createName = in.readString();
            publishFlag = in.readString();
            publishTime = in.readString();
            type = in.readString();
        }

        public static final Parcelable.Creator<UpgradeAssistant> CREATOR = new Parcelable.Creator<UpgradeAssistant>() {
            @Override
            public UpgradeAssistant createFromParcel(Parcel in) {
                return new UpgradeAssistant(in);
            }

            @Override
            public UpgradeAssistant[] newArray(int size) {
                return new UpgradeAssistant[size];
            }
        };

        public UpgradeAssistant() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(announcementContent);
            dest.writeString(announcementId);
            dest.writeString(announcementTitle);
            dest.writeString(createName);
            dest.writeString(publishFlag);
            dest.writeString(publishTime);
            dest.writeString(type);
        }
    }
}
