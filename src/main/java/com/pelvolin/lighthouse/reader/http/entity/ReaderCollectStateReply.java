/*
 * Adds a single int, collect_state, to the fields it inherits from BaseReplyBeanMaster.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * 收藏状态：collect_state 非 0 表示已收藏
 */
public class ReaderCollectStateReply extends BaseReplyBeanMaster {
    public int collect_state;
}
