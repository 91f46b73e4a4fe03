/*
 * Models one page of honor-roll entries, each with a list of attachment references, and makes the
 * page, its entries and their attachments parcelable. The page writes its entries with
 * writeTypedList and rebuilds them with createTypedArrayList through DataBean.CREATOR, which
 * stores no class name per element. Each entry, by contrast, writes its attachments with writeList
 * and reads them into a pre-allocated list. Because of that split, data comes back null if it was
 * null when written, whereas attemptItemDtos is always non-null after unparcelling.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class HonorListReply extends BaseReplyBean85 implements Parcelable {


    /**
     * pageSize : 20
     * pageNo : 1
     * count : 1
     * data : [{"honorrollContent":"89999999999999999999999999999999["+"\\n"+"{\"id\":0,\"imgViewType\":0,\"imgSrc\":\"/profile/upload/2018/04/28/root/6192a627-9fd6-466d-807f-257bdb059a27.jpg\"}"+"\\n"+"]","honorrollId":"1525602378437","honorrollTitle":"888888888888","version":1,"sort":1,"createTime":1525662751000,"attemptItemDtos":[{"attachmentId":"1525662622221","belongTypeId":"1525602378437","attachmentAddr":"/profile/upload/2018/05/07/root/aaf89ce1-8f87-4471-b320-df4e95542e60.png","attachmentType":"1525662611795"},{"attachmentId":"200220180507150219","belongTypeId":"00220180507150219","attachmentAddr":"/profile/upload/2018/05/07/root/aaf89ce1-8f87-4471-b320-df4e95542e60.png","attachmentType":"1525662611795"}]}]
     */


    public int pageSize;
    /**
     * Paging values from the reply, parceled as three ints ahead of the entry list: page size,
     * page number and total count.
     */
    public int pageNo;
    public int count;
    public List<DataBean> data;


    public HonorListReply() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.count);
        // Typed list: elements are written without class names, so the reader must supply
        // DataBean.CREATOR, and each element is rebuilt as a plain DataBean.
        dest.writeTypedList(this.data);
    }

    protected HonorListReply(Parcel in) {
        this.pageSize = in.readInt();
        this.pageNo = in.readInt();
        this.count = in.readInt();
        // Returns a new list, or null when the written list was null, unlike the pre-allocated
        // readList pattern used inside DataBean.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<HonorListReply> CREATOR = new Parcelable.Creator<HonorListReply>() {
        @Override
        public HonorListReply createFromParcel(Parcel source) {
            return new HonorListReply(source);
        }

        @Override
        public HonorListReply[] newArray(int size) {
            return new HonorListReply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One honor-roll entry. honorrollContent holds raw text that, per the sample, can embed
     * JSON-like fragments, and nothing in this class parses it.
     */
    public static class DataBean implements Parcelable {
        /**
         * honorrollContent : 89999999999999999999999999999999["+"\\n"+"{\"id\":0,\"imgViewType\":0,\"imgSrc\":\"/profile/upload/2018/04/28/root/6192a627-9fd6-466d-807f-257bdb059a27.jpg\"}"+"\\n"+"]
         * honorrollId : 1525602378437
         * honorrollTitle : 888888888888
         * version : 1
         * sort : 1
         * createTime : 1525662751000
         * attemptItemDtos : [{"attachmentId":"1525662622221","belongTypeId":"1525602378437","attachmentAddr":"/profile/upload/2018/05/07/root/aaf89ce1-8f87-4471-b320-df4e95542e60.png","attachmentType":"1525662611795"},{"attachmentId":"200220180507150219","belongTypeId":"00220180507150219","attachmentAddr":"/profile/upload/2018/05/07/root/aaf89ce1-8f87-4471-b320-df4e95542e60.png","attachmentType":"1525662611795"}]
         */

        public String honorrollContent;
        public String honorrollId;
        public String honorrollTitle;
        public int version;
        public int sort;
        /**
         * Kept as a long because the sample value 1525662751000 is beyond the int range.
         */
        public long createTime;
        public List<AttemptItemDtosBean> attemptItemDtos;


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.honorrollContent);
            dest.writeString(this.honorrollId);
            dest.writeString(this.honorrollTitle);
            dest.writeInt(this.version);
            dest.writeInt(this.sort);
            dest.writeLong(this.createTime);
            // Uses writeList, so each attachment is stored with its class name and read back
            // through AttemptItemDtosBean's class loader.
            dest.writeList(this.attemptItemDtos);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.honorrollContent = in.readString();
            this.honorrollId = in.readString();
            this.honorrollTitle = in.readString();
            this.version = in.readInt();
            this.sort = in.readInt();
            this.createTime = in.readLong();
            // Pre-allocated so attemptItemDtos is non-null after reading, even when no entries
            // were written.
            this.attemptItemDtos = new ArrayList<AttemptItemDtosBean>();
            in.readList(this.attemptItemDtos, AttemptItemDtosBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Attachment reference with four string fields written and read in the same order; it is
         * the element type of each entry's attemptItemDtos list.
         */
        public static class AttemptItemDtosBean implements Parcelable {
            public String attachmentId;
            public String belongTypeId;
            public String attachmentAddr;
            public String attachmentType;

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.attachmentId);
                dest.writeString(this.belongTypeId);
                dest.writeString(this.attachmentAddr);
                dest.writeString(this.attachmentType);
            }

            public AttemptItemDtosBean() {
            }

            protected AttemptItemDtosBean(Parcel in) {
                this.attachmentId = in.readString();
                this.belongTypeId = in.readString();
                this.attachmentAddr = in.readString();
                this.attachmentType = in.readString();
            }

            /**
             * Located through the element class loader when DataBean's readList rebuilds each
             * attachment.
             */
            public static final Parcelable.Creator<AttemptItemDtosBean> CREATOR = new Parcelable.Creator<AttemptItemDtosBean>() {
                @Override
                public AttemptItemDtosBean createFromParcel(Parcel source) {
                    return new AttemptItemDtosBean(source);
                }

                @Override
                public AttemptItemDtosBean[] newArray(int size) {
                    return new AttemptItemDtosBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
