/*
 * Adapter for the reading history list: it inflates recycler_item_history_news for every row and
 * writes each NewsHistory's title into tv_title. The constructor stores a label flag; item clicks
 * are set up by the hosting activity.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 阅读历史列表
 */

public class HistoryListAdapter extends BaseRecyclerAdapter<NewsHistory> {
    private boolean isShowLabel;

    public HistoryListAdapter(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }


    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, NewsHistory item) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        tvTitle.setText(item.title);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_history_news;
    }
}
