/*
 * Service activity detail reply that reuses OrgLifeDetailReply under data, which getData also
 * returns.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 服务活动详情，数据在 data 下
 */
public class ServiceDetailReply extends BaseReplyBean85 {

    public OrgLifeDetailReply data;

    public OrgLifeDetailReply getData() {
        return data;
    }
}
