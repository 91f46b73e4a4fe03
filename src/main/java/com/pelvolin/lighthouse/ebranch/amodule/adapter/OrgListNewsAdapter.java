/*
 * Renders meeting entries with a status badge, a plan marker, a meeting time and plain-text
 * content. An item counts as planned when planTime is positive. For planned items getStatus judges
 * the state from planTime and planStatus, and for other items from startTime and endTime against
 * the current clock. Status is computed at bind time, so a row's badge only changes when that row
 * is rebound.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class OrgListNewsAdapter extends BaseRecyclerAdapter<OrgLifeNewsListReply.OrgLifeNewsBean> {
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, OrgLifeNewsListReply.OrgLifeNewsBean item) {
        TextView tvStatus = getView(holder, R.id.tv_status);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvDate = getView(holder, R.id.tv_time);
        TextView tvContent = getView(holder, R.id.tv_content);
        ImageView ivPlanFlg = getView(holder, R.id.iv_plan);
        //开始时间, 默认显示策划时间
        long startTime = item.planTime > 0 ? item.planTime : item.startTime;
        int status = getStatus(item);
        if (status == 0) {
            tvStatus.setText("未开始");
            tvStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_nostart);
        } else if (status == 1) {
            tvStatus.setText("正在进行");
            tvStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_going);
        } else if (status == 2) {
            tvStatus.setText("已结束");
            tvStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_ended);
        }

        tvTitle.setText(item.meetingName);
        //是否是策划
        if (isPlan(item)) {
            ivPlanFlg.setVisibility(View.VISIBLE);
        } else {
            ivPlanFlg.setVisibility(View.GONE);
        }
        tvDate.setText(String.format("会议时间：%1$s", CalendarUtil.getDate(startTime)));

        // Html.fromHtml drops the markup, then "\\s*" removes every whitespace character including
        // line breaks, so the content becomes one unbroken run of text; null content clears the
        // view.
        String textStr = item.meetingContent == null ? null : Html.fromHtml(item.meetingContent).toString().replaceAll("\\s*", "");
        tvContent.setText(textStr);
    }

    //是否是策划
    private boolean isPlan(OrgLifeNewsListReply.OrgLifeNewsBean item) {
        return item.planTime > 0;
    }

    /**
     * Returns 0 for not started, 1 for in progress and 2 for ended. For a planned item, planStatus
     * "2" means ended whatever the time, and any moment at or after planTime otherwise counts as
     * in progress. For other items, with start 1000 and end 2000, now 500 gives 0, now 1500 gives
     * 1 and now 2500 gives 2.
     */
    private int getStatus(OrgLifeNewsListReply.OrgLifeNewsBean item) {
        //0 未开始 1 正在进行 2已结束 -1未知（时间因素）
        int result = -1;
        long now = System.currentTimeMillis();
        long startTime;
        long endTime;
        //策划
        if (isPlan(item)) {
            startTime = item.planTime;
            endTime = item.planCompleteTime;
            endTime = endTime > 0 ? endTime : startTime;
            if (item.planStatus.equals("2")) {
                return 2;
            }
            if (now < startTime) {
                return 0;
            }
            if (now >= startTime && !item.planStatus.equals("2")) {
                return 1;
            }
        } else {
            startTime = item.startTime;
            endTime = item.endTime;
            if (now < startTime) {
                return 0;
            }
            // Both bounds are inclusive, so now equal to endTime still counts as in progress.
            if (now >= startTime && now <= endTime) {
                return 1;
            } else {
                return 2;
            }
        }

        return result;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_orglist;
    }
}
