/*
 * Catalogue entries form a tree through sublevels; sublevels starts as an empty list rather than
 * null, while the top-level data list has no default.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import java.util.ArrayList;

/**
 * 目录（20003）：一级目录及其子目录。期刊图书的 page 为页码；报纸的子目录 id 为文章id
 */
public class BookanCatalogueReply extends BookanBaseReply {
    public ArrayList<Data> data;

    public static class Data {
        public int             id;
        public String          name;
        public int             level;
        public int             page;
        public ArrayList<Data> sublevels = new ArrayList<>();
    }
}
