/*
 * Binds a class's score ranking to rows showing the 1-based rank, nickname and hours. The first
 * three rows also get medal icons.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级成绩排名的适配器
 */
public class DYJYClassScoreRankAdapter extends BaseRecyclerAdapter<ClassScoreRankReply.ListBean> {

    private boolean isShowLabel;

    public DYJYClassScoreRankAdapter(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassScoreRankReply.ListBean bean) {
        TextView tvRank = getView(holder, R.id.tv_rank);
        ImageView ivHeaderIcon = getView(holder, R.id.iv_headerIcon);
        ImageView ivRank = getView(holder, R.id.iv_rank);
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvTime = getView(holder, R.id.tv_time);

        // The rank is the list position plus one, padded with two tabs on each side. The list
        // order is taken as the ranking order.
        tvRank.setText("\t\t" + (position + 1) + "\t\t");
        // A null nickname or null hours sets empty text, so a recycled row does not keep the
        // previous person's values.
        if (bean.nickName != null) {
            tvName.setText(bean.nickName);
        } else {
            tvName.setText("");
        }
        if (bean.hour != null) {
            tvTime.setText("\t\t" + bean.hour + "\t\t");
        } else {
            tvTime.setText("");
        }

        // Positions 0 to 2 show the icons for ranks 1 to 3. Every other row uses INVISIBLE, which
        // hides the icon but keeps its space, so the text stays aligned.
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
            ivRank.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_score_rank;
    }
}
