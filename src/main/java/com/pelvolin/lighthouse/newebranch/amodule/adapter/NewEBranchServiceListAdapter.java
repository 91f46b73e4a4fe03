/*
 * Binds service-activity rows: the address, the meeting name, a start–end range and a status
 * image. getStatus decides between a plan mode, when planTime is positive, and a start/end mode,
 * and returns 0, 1 or 2, which setUpData maps to the not-started, running and ended drawables.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEBranchServiceListAdapter extends BaseRecyclerAdapter<OrgLifeNewsListReply.OrgLifeNewsBean> {

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemViewType, final OrgLifeNewsListReply.OrgLifeNewsBean info) {
        ImageView ivStatus = getView(holder, R.id.iv_status);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvAddr = getView(holder, R.id.tv_address);

        tvAddr.setText("地点: " + info.meetingAddress);

        // A positive planTime replaces startTime as the shown start, while the end of the range
        // always comes from endTime.
        long startTime = info.planTime > 0 ? info.planTime : info.startTime;
        int status = getStatus(info);
        if (status == 0) {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), Integer.valueOf(R.drawable.bg_notstart), ivStatus);
        } else if (status == 1) {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), Integer.valueOf(R.drawable.bg_running), ivStatus);
        } else if (status == 2) {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), Integer.valueOf(R.drawable.bg_end), ivStatus);
        }
        tvTitle.setText(info.meetingName);
        tvTime.setText(String.format("%1$s — %2$s",
                CalendarUtil.getDateTime(startTime, "yyyy/MM/dd HH:mm"),
                CalendarUtil.getDateTime(info.endTime, "yyyy/MM/dd HH:mm")));

    }

    private boolean isPlan(OrgLifeNewsListReply.OrgLifeNewsBean info) {
        return info.planTime > 0;
    }

    /**
     * Compares the device clock with the item's times; the outcome can differ between two binds of
     * the same item as time passes.
     */
    private int getStatus(OrgLifeNewsListReply.OrgLifeNewsBean info) {
        long currentTimeMillis = System.currentTimeMillis();

        if (isPlan(info)) {
            long planStartTime = info.planTime;
            long planEndTime = info.planCompleteTime > 0 ? info.planCompleteTime : 0;
            // In plan mode a planStatus of "2" returns 2 (ended) whatever the time; planStatus
            // must be non-null here. Otherwise the result is 0 before planTime and 1 from planTime
            // on.
            if (info.planStatus.equals("2")) {
                return 2;
            }
            if (currentTimeMillis < planStartTime) {
                return 0;
            }
            if (currentTimeMillis >= planStartTime && (!info.planStatus.equals("2"))) {
                return 1;
            }
            return -1;
        } else {
            long startTime = info.startTime;
            long endTime = info.endTime;

            // With startTime 1000 and endTime 2000, a current time of 999 returns 0, 1000 through
            // 2000 returns 1 (both ends inclusive), and 2001 returns 2.
            if (currentTimeMillis < startTime) {
                return 0;
            }
            if (currentTimeMillis >= startTime && currentTimeMillis <= endTime) {
                return 1;
            }
            return 2;
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_newbranch_servicelist;
    }
}
