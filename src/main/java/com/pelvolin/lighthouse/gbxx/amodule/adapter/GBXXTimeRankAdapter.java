/*
 * Binds the study-time ranking: each row shows a nickname, hours formatted by
 * StringFormatUtil.formatFloat, and a rank equal to the position plus one, so ranks follow the
 * order of the data list.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.StringFormatUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class GBXXTimeRankAdapter extends BaseRecyclerAdapter<TimeRankReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_time_rank;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, TimeRankReply.DataBean data) {
        ViewGroup llItem = getView(holder, R.id.ll_item);
        TextView tvSign = getView(holder, R.id.tv_sign);
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvHour = getView(holder, R.id.tv_hour);

        tvName.setText(data.nickName);
        tvHour.setText(StringFormatUtil.formatFloat(data.hours));
        tvSign.setText((position + 1) + "");

        // Even positions get the transparent shape and odd ones the gray shape, giving striped
        // rows; setting a background in both branches keeps a recycled row from keeping another
        // row's stripe.
        if (position % 2 == 0) {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }


}
