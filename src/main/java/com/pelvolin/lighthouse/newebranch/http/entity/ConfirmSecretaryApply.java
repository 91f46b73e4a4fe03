/*
 * Request parameter: the user hash whose secretary status is checked.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 查询当前用户是否为支部书记 请求参数
 */
public class ConfirmSecretaryApply {

    public String hash;
}
