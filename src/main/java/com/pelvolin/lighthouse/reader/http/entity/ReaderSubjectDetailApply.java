/*
 * The request carries only the topic's int imageId.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 精选专题详情
 */
public class ReaderSubjectDetailApply {
    public int imageId;
}
