/*
 * data is a single article, not a list; its pictures come in imgs, each with a url and its own
 * title.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import java.util.ArrayList;

/**
 * 报纸的一篇文章（20009）：标题、正文（html）、配图
 */
public class BookanNewsPaperReply extends BookanBaseReply {
    public Data data;

    public static class Data {
        public String         title;
        public String         text;
        public ArrayList<Img> imgs;
    }

    public static class Img {
        public String url;
        public String title;
    }
}
