package com.pelvolin.lighthouse.competition.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.http.entity.ArticleListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * title：在线学习资料适配器
 */
public class OnlineLearningDataAdapter extends BaseRecyclerAdapter<ArticleListReply.DataBean> {
    /**
     * Reassigned on every bind, so it only refers to the last bound row.
     */
    private TextView  tvDataName;//资料名称
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_data;
    }

    @Override
    public void setUpData(CommonHolder mHolder, int position, int itemViewType, ArticleListReply.DataBean item) {
        tvDataName = getView(mHolder, R.id.tv_data_name);

        // With an empty title the text is cleared, so a recycled row does not keep the earlier
        // item's title.
        if (!TextUtils.isEmpty(item.title)) {
            tvDataName.setText(item.title);
        } else {
            tvDataName.setText("");
        }
    }
}
