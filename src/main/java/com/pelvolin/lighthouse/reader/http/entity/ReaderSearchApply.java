/*
 * resourceType is a boxed Integer so that it can be left null.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 搜索书刊，resourceType 为空时搜索全部类型
 */
public class ReaderSearchApply {
    public String  keyword;
    public Integer resourceType;
    public String  page;
}
