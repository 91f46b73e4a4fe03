/*
 * Reply whose result field is true when the user is a branch secretary.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 是否为支部书记，由接口层根据返回的 true/false 构建
 */
public class ConfirmSecretaryReply extends BaseReplyBean85 {

    public boolean result;
}
