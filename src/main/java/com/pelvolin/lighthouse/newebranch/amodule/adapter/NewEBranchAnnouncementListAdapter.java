/*
 * Binds announcement rows, each showing the title, the publish time formatted as yyyy-MM-dd HH:mm,
 * and a read or unread icon.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 列表数据适配器
 */

public class NewEBranchAnnouncementListAdapter extends BaseRecyclerAdapter<NewAnnouncementListReply.ListBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_newebranch_announcement;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, NewAnnouncementListReply.ListBean listBean) {
        TextView title = (TextView) getView(holder, R.id.tv_name);
        TextView nowDate = (TextView) getView(holder, R.id.tv_time);
        title.setText(listBean.announcementTitle);
        nowDate.setText(CalendarUtil.getDateTime(listBean.publishTime, "yyyy-MM-dd HH:mm"));

        ImageView iv_point = (ImageView) getView(holder, R.id.iv_status);
        // Only a status of 1 shows the read icon; 0 or any other value shows the unread icon.
        iv_point.setImageResource(1 == listBean.status ? R.drawable.icon_status_read : R.drawable.icon_status_unread);
    }
}
