/*
 * Honor detail reply: title, content and a list of attachment addresses under attemptItemDtos,
 * each address in its own bean.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 荣誉详情
 */
public class HonorDetailReply extends BaseReplyBean85 {

    public String                    honorrollTitle;
    public String                    honorrollContent;
    public List<AttemptItemDtosBean> attemptItemDtos;

    public static class AttemptItemDtosBean {
        public String attachmentAddr;
    }
}
