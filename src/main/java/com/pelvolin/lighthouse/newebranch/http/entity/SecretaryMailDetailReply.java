/*
 * Mail detail reply: the letter with its author and time, and the secretary's answer with its
 * address and time; both times are longs.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 书记信箱 信件详情
 */
public class SecretaryMailDetailReply extends BaseReplyBean85 {

    public String blogTitle;
    public String blogContent;
    public String createBy;
    public long   createTime;
    public String answerContent;
    public String answerAddr;
    public long   answerTime;
}
