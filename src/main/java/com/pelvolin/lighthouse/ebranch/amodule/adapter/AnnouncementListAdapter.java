/*
 * Binds announcement list items, filling each row with the announcement title and its publish time
 * formatted to the minute.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.AnnouncementListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AnnouncementListAdapter extends BaseRecyclerAdapter<AnnouncementListReply.ListBean> {

    @Override
    public void setUpData(CommonHolder holder, int position, int viewtype, AnnouncementListReply.ListBean data) {
        TextView tv_name = getView(holder, R.id.tv_name);
        TextView tv_time = getView(holder, R.id.tv_time);

        tv_name.setText(data.announcementTitle);
        // publishTime is passed straight to CalendarUtil.getDateTime with a date-and-minute
        // pattern.
        tv_time.setText(CalendarUtil.getDateTime(data.publishTime,"yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        return R.layout.recycler_item_ebranch_announcement;
    }
}
