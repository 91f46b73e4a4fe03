/*
 * Items parse straight into ReaderResourceInfo, the same item type that the other list replies
 * here use.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * 某年的往期列表（20005）
 */
public class BookanResourceListReply extends BookanBaseReply {
    public ArrayList<ReaderResourceInfo> data;
}
