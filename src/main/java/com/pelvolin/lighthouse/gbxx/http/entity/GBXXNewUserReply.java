/*
 * bindFlag is a string, so the bound check compares text such as "1", not a number.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 干部学习用户信息，bindFlag：1 已绑定老用户
 */
public class GBXXNewUserReply extends BaseReplyBean85 {
    public String bindFlag;
}
