/*
 * Search request carrying the type filter, a string page and the search text.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 搜索新闻, modeId 为空时搜索全部类型
 */
public class SearchNewsApply {
    public String modeId;
    public String page;
    public String search_text;
}
