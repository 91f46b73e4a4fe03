/*
 * Binds score-ranking rows showing rank, nickname and hours, with the rank and hours padded by two
 * tabs on each side. The first three positions in the list get the medal images icon_rank_01 to
 * icon_rank_03, and later rows make the image invisible.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.http.entity.ClassScoreRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 功能：积分榜列表
 */
public class GBXXClassScoreRankAdapter extends BaseRecyclerAdapter<ClassScoreRankReply.ListBean> {

    private boolean isShowLabel;

    public GBXXClassScoreRankAdapter(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassScoreRankReply.ListBean data) {
        // A null rank, name or hour clears that view.
        final TextView tvRank = getView(holder, R.id.tv_rank);
        final ImageView ivHeaderIcon = getView(holder, R.id.iv_headerIcon);
        final ImageView ivRank = getView(holder, R.id.iv_rank);
        final TextView tvName = getView(holder, R.id.tv_name);
        final TextView tvTime = getView(holder, R.id.tv_time);

        // The rank text comes from data.rank, but the medal image is chosen by list position, so
        // the two agree only when the list arrives in rank order.
        if (data.rank != null) {
            tvRank.setText("\t\t"+data.rank+"\t\t");
        } else {
            tvRank.setText("");
        }
        if (data.nickName != null) {
            tvName.setText(data.nickName);
        } else {
            tvName.setText("");
        }
        if (data.hour != null) {
            tvTime.setText("\t\t"+data.hour+"\t\t");
        } else {
            tvTime.setText("");
        }
        // Every branch sets visibility because holders are recycled. For example, a holder first
        // bound at position 0 and later reused at position 5 must hide its medal.
        if (position == 0) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.icon_rank_01);
        } else if (position == 1) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.icon_rank_02);
        } else if (position == 2) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.icon_rank_03);
        } else {
            // INVISIBLE rather than GONE keeps the medal's space, so later rows line up with the
            // top three.
            ivRank.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_score_rank;
    }
}
