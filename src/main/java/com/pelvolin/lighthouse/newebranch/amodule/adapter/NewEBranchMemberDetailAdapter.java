/*
 * Binds one row for each activity record in a member's list: the start and end times joined by a
 * dash, the meeting name, and an attendance label whose text and colour depend on data.type.
 * Tapping the row opens a detail screen chosen by data.inType. The meeting id and a screen title
 * are passed as extras named id and type.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceDetailActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.MemberDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**扩展服务平台-组织生活-我的组织-组织活动
 */

public class NewEBranchMemberDetailAdapter extends BaseRecyclerAdapter<MemberDetailReply.DataBean>{

    @Override
    public void setUpData(final CommonHolder holder, int position, int viewType, final MemberDetailReply.DataBean data) {
        TextView tv_mStatus = getView(holder,R.id.tv_mStatus);//签到状态：1-缺席，3-参加
        TextView tv_actTitle= getView(holder,R.id.tv_actTitle);//组织活动名称
        TextView tv_actTime = getView(holder,R.id.tv_actTime);//组织活动起止时间
        LinearLayout layout_activity = getView(holder, R.id.layout_activity);

        // Both timestamps use the same full date-time pattern, so a row reads start——end with
        // seconds shown on each side.
        tv_actTime.setText(CalendarUtil.getDateTime(data.startTime, "yyyy-MM-dd HH:mm:ss") + "——"
                +CalendarUtil.getDateTime(data.endTime,"yyyy-MM-dd HH:mm:ss"));
        tv_actTitle.setText(data.meetingName);

        // A null or empty type shows a dash placeholder. Any other value is first shown as it is,
        // and it is replaced below only for 1 and 3.
        if(TextUtils.isEmpty(data.type)){
            tv_mStatus.setText(" - - ");
        }else{
            tv_mStatus.setText(data.type);
        }

        // Remember the layout's own status colour the first time this view is bound.
        if(tv_mStatus.getTag(R.id.tv_mStatus) == null){
            tv_mStatus.setTag(R.id.tv_mStatus, tv_mStatus.getTextColors());
        }

        // Only types 1 and 3 get a label and a colour. Other values keep the text set above
        // and the layout's own colour.
        if(TextUtils.equals("1",data.type)){
            tv_mStatus.setTextColor(Color.parseColor("#f39800"));
            tv_mStatus.setText("缺席");
        }else if(TextUtils.equals("3",data.type)){
            tv_mStatus.setTextColor(Color.parseColor("#00b7ee"));
            tv_mStatus.setText("参加");
        }else{
            // RecyclerView reuses row views, so a view that last showed an absent or attended row
            // would keep its orange or blue text. Resetting to the colour saved in the tag undoes
            // that.
            tv_mStatus.setTextColor((ColorStateList) tv_mStatus.getTag(R.id.tv_mStatus));
        }

        layout_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only an inType of exactly 1 opens the service activity detail screen. Null or
                // any other value falls to the organisation life detail screen. Both screens
                // receive the same id extra.
                if(TextUtils.equals("1",data.inType)){
                    intent.setClass(holder.itemView.getContext(), NewEBranchServiceDetailActivity.class);
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "服务活动详情");
                }else{
                    intent.setClass(holder.itemView.getContext(), NewEBranchOrgDetailActivity.class);
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "组织生活详情");
                }
                holder.itemView.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_new_ebranch_memberdetail;
    }
}
