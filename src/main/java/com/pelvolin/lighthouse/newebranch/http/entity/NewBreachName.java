/*
 * Reply with the branch name and an honor flag, both strings, under data.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 支部名称及荣誉标志
 */
public class NewBreachName extends BaseReplyBean85 {

    public DataBean data;

    public static class DataBean {
        public String branchName;
        public String flag;   // 1: 有荣誉称号
    }
}
