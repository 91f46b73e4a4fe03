/*
 * Body posted by PartyFeedBackActivity: untrimmed content, stored user name and optional contact.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 意见反馈
 */
public class FeedBackApply {
    public String content;
    public String username;
    public String contact;
}
