/*
 * Rank rows where rank, nickName and hour are all strings, so sorting or summing them needs
 * parsing first.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 班级学时排行（接口返回数组，由GBXXApiMgr放入list）
 */
public class ClassScoreRankReply extends BaseReplyBean85 {
    public List<ListBean> list;

    public static class ListBean {
        public String rank;
        public String nickName;
        public String hour;
    }
}
