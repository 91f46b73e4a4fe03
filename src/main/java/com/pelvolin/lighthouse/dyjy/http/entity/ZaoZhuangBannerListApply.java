/*
 * Request naming the column whose banners are wanted, by its string id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 枣庄：栏目banner
 */
public class ZaoZhuangBannerListApply {
    public String columnId;
}
