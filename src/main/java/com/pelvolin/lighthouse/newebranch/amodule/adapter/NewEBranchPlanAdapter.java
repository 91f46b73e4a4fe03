/*
 * Binds meeting-plan rows: the meeting name, a start–end time range and a status image chosen from
 * the status string. getItemLayoutId returns one layout for every row.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchPlanListApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEBranchPlanAdapter extends BaseRecyclerAdapter<NewEBranchPlanListApply.DataBean> {

    /**
     * Overwritten on each bind, so these hold the views of the most recently bound row only.
     */
    private TextView tvTitle;
    private TextView tvTime;
    private ImageView ivType;

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemViewType, final NewEBranchPlanListApply.DataBean info) {
        tvTitle = getView(holder, R.id.tv_title);
        tvTime = getView(holder, R.id.tv_time);
        ivType = getView(holder, R.id.iv_type);


        tvTitle.setText(info.meetingName);
        // startTime and endTime must be numeric strings, or Long.parseLong throws; the start is
        // shown with year, date and time, and the end without the year, joined by a full-width
        // dash.
        tvTime.setText(CalendarUtil.getDateTime(Long.parseLong(info.startTime), "yyyy/MM/dd HH:mm") + " － " + CalendarUtil.getDateTime(Long.parseLong(info.endTime), "MM/dd HH:mm"));

        // status must be non-null, because equals is called on it; "0", "1" and "2" each select
        // one drawable, and any other value loads no image.
        if (info.status.equals("0")) {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), Integer.valueOf(R.drawable.newbranch_no_start), ivType);
        } else if (info.status.equals("1")) {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), Integer.valueOf(R.drawable.newbranch_open), ivType);
        } else if (info.status.equals("2")) {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), Integer.valueOf(R.drawable.newbranch_over), ivType);
        }


    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_new_ezhibu;
    }
}
