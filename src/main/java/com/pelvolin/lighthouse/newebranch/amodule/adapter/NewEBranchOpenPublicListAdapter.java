/*
 * Binds announcement rows with the title, the publish time to the minute, and a read or unread
 * status icon.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.OpenPublicReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/** 扩展服务平台-党务公开
 */

public class NewEBranchOpenPublicListAdapter extends BaseRecyclerAdapter<OpenPublicReply.DataBean>{

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, OpenPublicReply.DataBean data) {
        TextView tv_name = getView(holder, R.id.tv_name);
        TextView tv_time = getView(holder, R.id.tv_time);

        tv_name.setText(data.announcementTitle);
        tv_time.setText(CalendarUtil.getDateTime(data.publishTime,"yyyy-MM-dd HH:mm"));

        ImageView iv_status = getView(holder, R.id.iv_status);//0-未读；1-已读
        // Only status 1 counts as read. 0 and any other value show the unread icon.
        iv_status.setImageResource(1 == data.status ? R.drawable.icon_status_read : R.drawable.icon_status_unread);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_newebranch_announcement;
    }
}
