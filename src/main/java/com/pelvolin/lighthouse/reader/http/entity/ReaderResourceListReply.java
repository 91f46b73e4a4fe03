/*
 * next_page comes back as a String, while ReaderResourceListApply.page is an int, so the next
 * request has to parse it first.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * 按类别的书刊列表，next_page 为 "-1" 时表示最后一页
 */
public class ReaderResourceListReply extends BaseReplyBeanMaster {
    public ArrayList<ReaderResourceInfo> list_data;
    public String                        next_page;
}
