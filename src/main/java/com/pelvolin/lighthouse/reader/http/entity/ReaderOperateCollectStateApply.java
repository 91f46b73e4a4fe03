/*
 * Carries the item's long id together with the action code, operate.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 收藏或取消收藏：operate 1 收藏，0 取消
 */
public class ReaderOperateCollectStateApply {
    public long id;
    public int  operate;
}
