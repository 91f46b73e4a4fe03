/*
 * Binds class announcements to list rows, each showing the announcement name and its publish time
 * formatted as a date by CalendarUtil.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级公告的适配器
 */
public class DYJYClassAnnouncementAdapter extends BaseRecyclerAdapter<ClassAnncounceListReply.DataBean> {

    private boolean isShowLabel;

    public DYJYClassAnnouncementAdapter(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    /**
     * Both fields are set on every bind, so a recycled row never keeps the previous announcement's
     * title or time.
     */
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassAnncounceListReply.DataBean bean) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);

        tvTitle.setText(bean.announceName);
        tvTime.setText(CalendarUtil.getDate(bean.publishTime));

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_announcement;
    }
}
