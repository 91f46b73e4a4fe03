/*
 * Reply whose only field is a success string, not a boolean.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 检查首次使用的用户
 */
public class DYJYNewUserReply extends BaseReplyBean85 {
    public String success;
}
