/*
 * Binds study-material download entries to rows, each showing the material title and its creation
 * time formatted as a date.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 学习资源下载列表的适配器
 */
public class DYJYClassDownloadListAdapter extends BaseRecyclerAdapter<StudyMaterialDownloadListReply.DataBean> {


    /**
     * The title and time are set on every bind, so recycled rows never show stale text.
     */
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, StudyMaterialDownloadListReply.DataBean bean) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);

        tvTitle.setText(bean.studyMaterialTitle);
        tvTime.setText(CalendarUtil.getDate(bean.createTime));

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_download_list;
    }
}
