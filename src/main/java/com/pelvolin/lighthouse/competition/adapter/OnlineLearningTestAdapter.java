/*
 * Binds chapter test entries to recycler_item_test rows, showing each title and its question
 * count. Both texts are set on every bind, and each is blank when its source is empty, so a
 * recycled row never shows an earlier entry's values.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.http.entity.ChapterInfoReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * title：在线测试适配器
 */
public class OnlineLearningTestAdapter extends BaseRecyclerAdapter<ChapterInfoReply.DataBean> {

    /**
     * These fields are reassigned on each bind, so they only point at the views of the most
     * recently bound row.
     */
    private TextView tvTestName;//考试名称
    private TextView tvTestCount;//考试数量

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_test;
    }

    @Override
    public void setUpData(CommonHolder mHolder, int position, int itemViewType, ChapterInfoReply.DataBean item) {
        tvTestName = getView(mHolder, R.id.tv_test_name);
        tvTestCount = getView(mHolder, R.id.tv_test_count);

        if (!TextUtils.isEmpty(item.title)) {
            tvTestName.setText(item.title + "");
        } else {
            tvTestName.setText("");
        }
        // totalSubject is text shown with the 题 suffix, e.g. "20" → "20题". When it is empty the
        // text is cleared.
        if (!TextUtils.isEmpty(item.totalSubject)) {
            tvTestCount.setText(item.totalSubject + "题");
        } else {
            tvTestCount.setText("");
        }

    }
}
