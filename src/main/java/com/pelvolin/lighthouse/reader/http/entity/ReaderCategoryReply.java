/*
 * magazine and book are each the root ResourceItem of its own tree; every ResourceItem nests
 * further items through sublevels, which has no default value.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.ArrayList;

/**
 * 书刊分类：期刊和图书各一棵分类树
 */
public class ReaderCategoryReply extends BaseReplyBeanMaster {
    public Data data;

    public static class Data {
        public ResourceItem magazine;
        public ResourceItem book;
    }

    public static class ResourceItem {
        public int                     id;
        public String                  name;
        public ArrayList<ResourceItem> sublevels;
    }
}
