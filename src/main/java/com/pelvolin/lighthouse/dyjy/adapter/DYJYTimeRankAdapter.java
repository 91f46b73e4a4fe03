/*
 * Lists the learning-hours ranking, numbering rows from their list position and striping
 * backgrounds so that alternate rows stand apart.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.StringFormatUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class DYJYTimeRankAdapter extends BaseRecyclerAdapter<TimeRankReply.DataBean> {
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
        // Hours are a float formatted by StringFormatUtil before display.
        tvHour.setText(StringFormatUtil.formatFloat(data.hours));
        // The rank is the position plus one, so the first row reads "1".
        tvSign.setText(position + 1 + "");
        // Even positions (ranks 1, 3, 5) get the transparent background and odd positions the grey
        // one.
        if (position % 2 == 0) {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
