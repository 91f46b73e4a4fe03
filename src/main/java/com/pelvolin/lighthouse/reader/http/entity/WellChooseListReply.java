/*
 * The field names keep the JSON keys as they are, suffixes 1 to 3 included; the first and third
 * lists hold ReaderResourceInfo items, and the second holds MonListBean entries of id and
 * titalImg.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * 精选：热门期刊、专题轮播图、热门图书
 */
public class WellChooseListReply extends BaseReplyBeanMaster {
    public ArrayList<ReaderResourceInfo> journa_list_1;
    public ArrayList<MonListBean>         mon_list_2;
    public ArrayList<ReaderResourceInfo> book_list_3;

    public static class MonListBean {
        public int    id;
        public String titalImg;
    }
}
