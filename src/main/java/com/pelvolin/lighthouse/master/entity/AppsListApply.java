/*
 * Plain holder of two public strings, orgCode and hash, with no logic.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * 请求功能列表
 */
public class AppsListApply {
    public String orgCode;
    public String hash;
}
