/*
 * Binds organisation life rows with a status image, the meeting name and a time range. A row
 * counts as a plan when planTime is positive. In that case planTime replaces startTime both in the
 * shown range and in getStatus, which compares the current clock with the row's times.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/** 扩展服务平台-组织生活-党建清单
 */

public class NewEBranchOrgListNewsAdapter extends BaseRecyclerAdapter<OrgLifeNewsListReply.OrgLifeNewsBean>{

    @Override
    public void setUpData(final CommonHolder holder, int position, int viewType, final OrgLifeNewsListReply.OrgLifeNewsBean data) {
        ImageView iv_status = getView(holder, R.id.iv_status);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);

        // Plans show planTime as their start and other rows show startTime. The end shown is
        // always endTime.
        long startTime = data.planTime>0 ? data.planTime : data.startTime;
        int status = getStatus(data);
        if(status == 0)//未开始
        {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), R.drawable.bg_notstart, iv_status);
        }
        else if(status == 1)//进行中
        {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), R.drawable.bg_running, iv_status);
        }
        else if(status == 2)//已结束
        {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), R.drawable.bg_end, iv_status);
        }

        tv_title.setText(data.meetingName);

        String startTime2 = CalendarUtil.getDateTime(startTime, "yyyy/MM/dd HH:mm");
        String endTime2 = CalendarUtil.getDateTime(data.endTime, "yyyy/MM/dd HH:mm");
        tv_time.setText(String.format("%1$s — %2$s" ,startTime2,endTime2));

    }

    /**是否是计划-组织生活
     */
    private boolean isplan(OrgLifeNewsListReply.OrgLifeNewsBean orgLifeNews){
        // A planTime of 0 or below marks an ordinary row. This single test decides which branch
        // getStatus takes.
        return orgLifeNews.planTime > 0;
    }

    /**获取活动的状态
     * @return 0: 未开始
     *          1: 进行中
     *          2: 已结束
     *         -1: 未知
     */
    private int getStatus(OrgLifeNewsListReply.OrgLifeNewsBean orgLifeNews)
    {
        long now = System.currentTimeMillis();
        if(isplan(orgLifeNews))//计划中
        {
            long planTime = orgLifeNews.planTime;
            long planCompleteTime = orgLifeNews.planCompleteTime >0 ? orgLifeNews.planCompleteTime : System.currentTimeMillis();

            // A planStatus of 2 marks the plan as ended, whatever the clock says.
            if(orgLifeNews.planStatus.equals("2")) return 2;

            // Otherwise a plan counts as not started before planTime and running from planTime on,
            // so it never ends by time alone. With planTime 1000, now 500 gives 0 and now 1500
            // gives 1.
            if(now < planTime) return 0;
            else if(now >= planTime && !orgLifeNews.planStatus.equals("2")) {
                return 1;
            }
        }
        else//非计划中
        {
            long startTime = orgLifeNews.startTime;
            long endTime = orgLifeNews.endTime;
            // Rows that are not plans use the closed range from startTime to endTime. With start
            // 100 and end 200, now 200 still counts as running and 201 counts as ended.
            if(now < startTime) return 0;
            else if(now >= startTime && now <= endTime) return 1;
            else return 2;
        }
        return -1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_newbranch_orglist;
    }
}
