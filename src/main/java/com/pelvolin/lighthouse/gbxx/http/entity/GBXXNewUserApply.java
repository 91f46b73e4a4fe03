/*
 * First-login check request carrying nickname, user id, account and authUserId.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 第一次登录，检查干部学习用户（login/newUser）
 */
public class GBXXNewUserApply {
    public String nickname;
    public String userId;
    public String account;
    public String authUserId;
}
