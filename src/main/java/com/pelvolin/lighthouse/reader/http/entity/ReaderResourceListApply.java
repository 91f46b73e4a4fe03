/*
 * Unlike the other list requests in this package, page here is an int.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 按类别请求书刊列表，page 从 1 开始
 */
public class ReaderResourceListApply {
    public int resourceType;
    public int categoryId;
    public int page;
}
