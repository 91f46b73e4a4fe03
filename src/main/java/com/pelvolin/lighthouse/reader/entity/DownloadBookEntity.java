/*
 * A downloaded book passed between screens as a Parcelable. The Parcel carries only the id, names,
 * cover and page list. isChecked and progress stay behind, so a received copy has false and null
 * for them.
 */
package com.pelvolin.lighthouse.reader.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 已下载的图书：readerPageId 即下载目录名，bookImgs 为按页排序的本地图片路径，coverImg 为第一页。
 * isChecked（书架选中状态）和 progress（下载进度）只在列表中使用，不随 Parcel 传递。
 */
public class DownloadBookEntity implements Parcelable {
    public String            readerPageId;
    public String            name;
    public String            issueName;
    public String            coverImg;
    public ArrayList<String> bookImgs;
    public boolean           isChecked;
    public String            progress;

    public DownloadBookEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every later field.
     */
    protected DownloadBookEntity(Parcel in) {
        readerPageId = in.readString();
        name = in.readString();
        issueName = in.readString();
        coverImg = in.readString();
        bookImgs = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(readerPageId);
        dest.writeString(name);
        dest.writeString(issueName);
        dest.writeString(coverImg);
        dest.writeStringList(bookImgs);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<DownloadBookEntity> CREATOR = new Creator<DownloadBookEntity>() {
        @Override
        public DownloadBookEntity createFromParcel(Parcel in) {
            return new DownloadBookEntity(in);
        }

        @Override
        public DownloadBookEntity[] newArray(int size) {
            return new DownloadBookEntity[size];
        }
    };
}
