/*
 * Binds announcement rows, showing each notice's title and its publish time formatted with the
 * pattern yyyy-MM-dd HH:mm.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class GBXXNoticeListAdapter extends BaseRecyclerAdapter<NoticeListReply.ListBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_announcement;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, NoticeListReply.ListBean data) {
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvTime = getView(holder, R.id.tv_time);

        tvName.setText(data.announcementTitle);
        // The pattern keeps hours and minutes, so notices published on the same day can still be
        // told apart.
        tvTime.setText(CalendarUtil.getDateTime(data.publishTime, "yyyy-MM-dd HH:mm"));
    }
}
