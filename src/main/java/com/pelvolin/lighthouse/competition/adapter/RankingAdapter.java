/*
 * Fills leaderboard rows for either a personal or an organisation ranking, chosen by type: 1 is
 * personal, and any other value means organisation. Personal rows show the id and total score,
 * with details built from avgTime and participation count. Organisation rows show the org name and
 * average score, with details from member count and total score, and TextColorUtils formats the
 * details in both cases. Every row gets its 1-based rank, drawn in red for the top three.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.http.entity.RankingListReply;
import com.pelvolin.lighthouse.competition.util.TextColorUtils;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 排行榜适配器
 */

public class RankingAdapter extends BaseRecyclerAdapter<RankingListReply.RankListBean> {

    /**
     * These views are reassigned on every bind, so they always refer to the row bound last.
     */
    private TextView tvRankingNumber;   //排名数字
    private TextView tvRankingName;    //排名名字
    private TextView tvDetails;       //详情
    private TextView tvAllScore;     //总分

    /**
     * setType sends no notify, so rows that are already bound keep the old layout until they are
     * bound again.
     */
    private int type =1;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ranking;
    }

    @Override
    public void setUpData(CommonHolder mHolder, int position, int itemViewType, RankingListReply.RankListBean item) {
        tvRankingNumber = getView(mHolder, R.id.tv_ranking_number);
        tvRankingName = getView(mHolder, R.id.tv_ranking_name);
        tvDetails = getView(mHolder, R.id.tv_details);
        tvAllScore = getView(mHolder, R.id.tv_all_score);

        if (getType() == 1) {//个人排行榜
            tvRankingName.setText(item.id);//id

            TextColorUtils.DetailsPersonal(tvDetails, item.avgTime, item.participationCount);

            tvAllScore.setText(item.totalScore);//总分
            tvAllScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {//组织排行榜

            tvRankingName.setText(item.orgName);//组织名称
            TextColorUtils.DetailsCommittee(tvDetails, item.totalParticipateMember, item.totalScore);

            tvAllScore.setText(item.avgScore);//平均分
            tvAllScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

        // Position 0 shows "1." in red, and position 3 shows "4." in dark gray.
        tvRankingNumber.setText(position + 1 + ".");
        if (position < 3) {
            tvRankingNumber.setTextColor(Color.RED);
        } else {
            tvRankingNumber.setTextColor(Color.DKGRAY);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
