/*
 * Plain holder for four strings, id, title, url and img_url, with no methods.
 */
package com.pelvolin.lighthouse.master.entity;

public class SpecialSubjectBean {
    public String img_url;
    public String url;
    public String title;
    public String id;
}
