/*
 * id is a long, the same type that ReaderOperateCollectStateApply sends.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 查询书刊是否已收藏
 */
public class ReaderCollectStateApply {
    public long id;
}
