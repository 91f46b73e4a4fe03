/*
 * Mailbox message request: title, content, branch and organization, mail id and user id.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 支部信箱留言 请求参数
 */
public class SecretaryMailAskApply {

    public String blogContent;
    public String blogTitle;
    public String branchId;
    public String branchName;
    public String mailId;
    public String orgCode;
    public String userId;
}
