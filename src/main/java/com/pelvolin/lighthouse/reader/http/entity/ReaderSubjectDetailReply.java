/*
 * Unlike the paged replies, this returns a whole detail at once: text, the head image and
 * background strings, and bookList, with no next_page.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * 精选专题详情：说明文字、头图、背景色和书刊列表
 */
public class ReaderSubjectDetailReply extends BaseReplyBeanMaster {
    public String                        content_text;
    public String                        content_url;
    public String                        background;
    public ArrayList<ReaderResourceInfo> bookList;
}
