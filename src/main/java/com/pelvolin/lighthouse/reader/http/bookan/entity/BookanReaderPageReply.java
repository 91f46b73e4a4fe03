/*
 * The pages are the paperUrls list, each entry holding one paperBigUrl; originalCover is a
 * separate image address next to them.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import java.util.ArrayList;

/**
 * 期刊图书的页面（40002）：每页的大图地址
 */
public class BookanReaderPageReply extends BookanBaseReply {
    public Data data;

    public static class Data {
        public String              originalCover;
        public ArrayList<PaperUrl> paperUrls;
    }

    public static class PaperUrl {
        public String paperBigUrl;
    }
}
