/*
 * Ranking reply: a list of entries pairing a nickName with fractional hours, with no count field,
 * unlike the gbxx TimeRankReply.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 学时排行
 */
public class TimeRankReply extends BaseReplyBean85 {
    public List<DataBean> data;

    public static class DataBean {
        public String nickName;
        public double hours;
    }
}
