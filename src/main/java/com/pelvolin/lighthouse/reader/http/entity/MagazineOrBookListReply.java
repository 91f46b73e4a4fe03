/*
 * Two levels: list_data holds the sections, each with an int id and a name, and each section's
 * data list holds its ReaderResourceInfo items; neither list has a default value.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * 按栏目分组的书刊列表：每个栏目带几本书刊
 */
public class MagazineOrBookListReply extends BaseReplyBeanMaster {
    public ArrayList<ListDataBean> list_data;

    public static class ListDataBean {
        public int                           id;
        public String                        name;
        public ArrayList<ReaderResourceInfo> data;
    }
}
