/*
 * Branch log detail reply: title, content, and attachment addresses as plain strings rather than
 * beans.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 支部日志详情
 */
public class OrgLogDetailReply extends BaseReplyBean85 {

    public String       announcementTitle;
    public String       announcementContent;
    public List<String> addrList;
}
