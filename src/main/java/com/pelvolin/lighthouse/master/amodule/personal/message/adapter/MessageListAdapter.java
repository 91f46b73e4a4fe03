/*
 * Binds one message row per item into the recycler_item_message layout. The red-circle visibility
 * and the title colour are driven by the item's state field, and the title, client name and
 * creation time are copied to the row as they are.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.http.entity.MessageListPersonalReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageListPersonalReply.DataBean> {

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, final MessageListPersonalReply.DataBean item) {
        final View redCircle = getView(holder, R.id.view_red_circle);
        final TextView tvTitle = (TextView) getView(holder, R.id.tv_title);
        final TextView tvFrom = (TextView) getView(holder, R.id.tv_from);
        final TextView tvDate = (TextView) getView(holder, R.id.tv_datetime);
        // A state equal to the string "0" shows the red circle and a black title. Any other value,
        // including null, hides the circle and uses a fixed grey parsed from hex. INVISIBLE rather
        // than GONE keeps the circle's space, so titles stay aligned across rows.
        if ("0".equals(item.state)) {
            redCircle.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(holder.viewParent.getContext().getResources().getColor(R.color.black));
        } else {
            redCircle.setVisibility(View.INVISIBLE);
            tvTitle.setTextColor(Color.parseColor("#656565"));
        }

        tvTitle.setText(item.subject);
        tvFrom.setText(item.clientName);
        tvDate.setText(item.createTime);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_message;
    }
}
