/*
 * Reply listing sites, each with its channels. Both types are Parcelable so they can travel in
 * Intents or Bundles; each writes its fields in one fixed order, and its Parcel constructor reads
 * them back in that order.
 */
package com.pelvolin.lighthouse.master.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.ArrayList;

/**
 * 站点及其栏目列表
 */
public class ChannelListReply extends BaseReplyBeanMaster {
    public ArrayList<ChannleList> list_data;

    /**
     * 站点(一级栏目)
     */
    public static class ChannleList implements Parcelable {
        public String site_id;
        public String site_name;
        public ArrayList<Channel> channel_list;

        public ChannleList() {
        }

        /**
         * Reads must follow writeToParcel exactly: site_id, site_name, then the typed channel
         * list. A change on one side needs the same change on the other.
         */
        protected ChannleList(Parcel in) {
            site_id = in.readString();
            site_name = in.readString();
            // createTypedArrayList with Channel.CREATOR pairs with writeTypedList below; a null
            // list written there comes back as null.
            channel_list = in.createTypedArrayList(Channel.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(site_id);
            dest.writeString(site_name);
            dest.writeTypedList(channel_list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Static CREATOR that Android uses to rebuild single objects and arrays of them from a
         * Parcel.
         */
        public static final Creator<ChannleList> CREATOR = new Creator<ChannleList>() {
            @Override
            public ChannleList createFromParcel(Parcel in) {
                return new ChannleList(in);
            }

            @Override
            public ChannleList[] newArray(int size) {
                return new ChannleList[size];
            }
        };
    }

    /**
     * 栏目
     */
    public static class Channel implements Parcelable {
        public String channel_id;
        public String channel;

        public Channel() {
        }

        /**
         * Same order as writeToParcel: channel_id, then channel.
         */
        protected Channel(Parcel in) {
            channel_id = in.readString();
            channel = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channel_id);
            dest.writeString(channel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel in) {
                return new Channel(in);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };
    }
}
