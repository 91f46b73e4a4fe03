/*
 * One column of a special subject: its id and display title.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * 专题下的栏目
 */
public class SpecialSubjectTypeBean {
    public String id;
    public String title;
}
