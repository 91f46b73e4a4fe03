package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 按栏目分组的书刊列表，number 为资源类型（1 期刊，2 报纸，3 图书）
 */
public class MagazineOrBookListApply {
    public int number;
}
