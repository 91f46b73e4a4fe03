package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 删除来信/留言结果
 */
public class DeleteSecretaryReplyMessageReply extends BaseReplyBean85 {

}
