/*
 * Same shape as the search and ranking replies: one page of ReaderResourceInfo items, and
 * next_page as a String for the next request's page.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * 收藏的书刊列表，next_page 为 "-1" 时表示最后一页
 */
public class ReaderCollectListReply extends BaseReplyBeanMaster {
    public ArrayList<ReaderResourceInfo> list_data;
    public String                        next_page;
}
