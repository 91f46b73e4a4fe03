/*
 * Reply that holds one announcement's name and description directly on the bean.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 班级公告详情
 */
public class ClassAnncounceDetailReply extends BaseReplyBean85 {
    public String announceName;
    public String announceDesc;
}
