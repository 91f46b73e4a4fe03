/*
 * Binds each NewsBean to one row, showing its title in tv_name with two backgrounds that alternate
 * by position. For example, positions 0 and 2 get the "_1" background and positions 1 and 3 get
 * the "_2" background. The adapter has a single item layout, whatever the view type.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ZCFGKNewsAdapter extends BaseRecyclerAdapter<NewsBean> {

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, NewsBean newsBean) {
        TextView tvName = getView(holder, R.id.tv_name);
        // The background is set on every bind because recycled rows may move between even and odd
        // positions.
        if (position % 2 == 0) {
            tvName.setBackgroundResource(R.drawable.bg_zcfgk_item_news_1);
        } else {
            tvName.setBackgroundResource(R.drawable.bg_zcfgk_item_news_2);
        }
        tvName.setText(newsBean.title);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_zcfgk_news;
    }
}
