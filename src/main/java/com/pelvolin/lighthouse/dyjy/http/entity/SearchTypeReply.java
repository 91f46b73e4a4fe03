/*
 * Reply holding a flat list of entries, each with a string id plus manufacture and programName
 * text.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 枣庄：制作单位、节目分类
 */
public class SearchTypeReply extends BaseReplyBean85 {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String manufacture;
        public String programName;
    }
}
