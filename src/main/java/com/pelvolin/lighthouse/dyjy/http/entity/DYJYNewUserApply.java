/*
 * Request body with the user's nickname, id, account and hash.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 检查首次使用的用户（login/newUser）
 */
public class DYJYNewUserApply {
    public String nickname;
    public String userId;
    public String account;
    public String hash;
}
