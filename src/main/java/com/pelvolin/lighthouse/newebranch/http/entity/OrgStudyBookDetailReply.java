/*
 * Book recommendation detail reply: the content, and attachment addresses under attemptItemDtos,
 * each in its own bean.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 好书荐读详情
 */
public class OrgStudyBookDetailReply extends BaseReplyBean85 {

    public String                    bookContent;
    public List<AttemptItemDtosBean> attemptItemDtos;

    public static class AttemptItemDtosBean {
        public String attachmentAddr;
    }
}
