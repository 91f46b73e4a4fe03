/*
 * Header data for one special subject: its title and cover image, plus its columns, each a
 * SpecialSubjectTypeBean with an id and a title.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectTypeBean;

import java.util.ArrayList;

/**
 * 专题的标题、头图和栏目
 */
public class SpecialSubjectTypeListReply extends BaseReplyBeanMaster {
    public String title;
    public String img_url;
    public ArrayList<SpecialSubjectTypeBean> list_data;
}
