/*
 * Request parameters that name the mail to delete, the user, the hash and the version.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 删除来信/留言 请求参数
 */
public class DeleteSecretaryReplyMessageApply {

    public String hash;
    public String mailId;
    public String userId;
    public String version;
}
