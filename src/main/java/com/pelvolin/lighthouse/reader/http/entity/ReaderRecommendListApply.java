/*
 * page is a String, the same type as ReaderRecommendListReply.next_page.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 阅读排行
 */
public class ReaderRecommendListApply {
    public int    resourceType;
    public String page;
}
