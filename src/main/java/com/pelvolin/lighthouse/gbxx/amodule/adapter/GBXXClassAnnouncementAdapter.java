/*
 * Binds class announcements to rows that show the announcement name and its publish date,
 * formatted by CalendarUtil.getDate.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 功能：班级公告列表
 */
public class GBXXClassAnnouncementAdapter extends BaseRecyclerAdapter<ClassAnncounceListReply.DataBean> {

    private boolean isShowLabel;

    public GBXXClassAnnouncementAdapter(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassAnncounceListReply.DataBean data) {
        final TextView tvTitle = getView(holder, R.id.tv_title);
        final TextView tvTime = getView(holder, R.id.tv_time);

        tvTitle.setText(data.announceName);
        tvTime.setText(CalendarUtil.getDate(data.publishTime));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every view type uses the same announcement row layout.
        return R.layout.recycler_item_dyjy_class_announcement;
    }
}
