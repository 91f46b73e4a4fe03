/*
 * Reply carrying a single success flag for enrollment or leave.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 报名/请假结果，由接口层根据返回的 true 构建
 */
public class JoinLeaveOrgLifeReply extends BaseReplyBean85 {

    public boolean success;
}
