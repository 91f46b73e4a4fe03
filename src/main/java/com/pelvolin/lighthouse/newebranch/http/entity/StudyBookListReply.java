/*
 * Book list reply: a count and one page of books with id, title, creation time and attachment
 * addresses, each address wrapped in its own bean as in the detail reply.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 好书荐读列表
 */
public class StudyBookListReply extends BaseReplyBean85 {

    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String                    bookId;
        public String                    bookTitle;
        public long                      createTime;
        public List<AttemptItemDtosBean> attemptItemDtos;

        public static class AttemptItemDtosBean {
            public String attachmentAddr;
        }
    }
}
