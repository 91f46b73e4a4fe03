package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 收藏的书刊列表，page 从 "1" 开始，之后取回复的 next_page
 */
public class ReaderCollectListApply {
    public String page;
}
