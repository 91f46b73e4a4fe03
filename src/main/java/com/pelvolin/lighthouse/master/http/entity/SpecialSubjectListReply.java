/*
 * One page of special subjects; items are SpecialSubjectBean rather than NewsBean, with a string
 * next_page.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;

import java.util.ArrayList;

/**
 * 专题列表
 */
public class SpecialSubjectListReply extends BaseReplyBeanMaster {
    public ArrayList<SpecialSubjectBean> list_data;
    public String next_page;
}
