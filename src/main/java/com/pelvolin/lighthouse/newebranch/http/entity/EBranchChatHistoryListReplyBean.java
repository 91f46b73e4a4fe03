/*
 * Reply wrapper that puts the chat home data under data, next to the base reply fields.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 互动交流首页 返回数据
 */
public class EBranchChatHistoryListReplyBean extends BaseReplyBean85 {

    public EBranchChatHistoryListReply data;
}
