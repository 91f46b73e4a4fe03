/*
 * Each Data holds one int year; the data list has no default and stays null until it is set.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import java.util.ArrayList;

/**
 * 往期年份（20004），新的年份在前
 */
public class BookanMagazineYearReply extends BookanBaseReply {
    public ArrayList<Data> data;

    public static class Data {
        public int year;
    }
}
