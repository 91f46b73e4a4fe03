/*
 * Binds each class that can be joined to a list row showing its name, publish date, member count,
 * study direction and an apply button. Tapping the button sends an apply request for the current
 * user and the class id. A successful reply sets the bean's relStatus to "1" and rebinds the row,
 * which then takes the pending branch below. The bean is the only state shared between binding and
 * the network callback, so the pending look survives later rebinds.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.RebuiltCommonReplyState85;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 申请加入班级的适配器
 */
public class DYJYApplyToJoinClassAdapter extends BaseRecyclerAdapter<ApplyToJoinClassListReply.DataBean> {


    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ApplyToJoinClassListReply.DataBean data) {

        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvNumber = getView(holder, R.id.tv_number);
        TextView tvDirection = getView(holder, R.id.tv_direction);
        final TextView tvCommit = getView(holder, R.id.tv_commit);

        tvTitle.setText(data.className);
        tvTime.setText(CalendarUtil.getDate(data.publishTime));
        // The member count is built from two spans: the number at 21dp converted to pixels, then
        // "人" at 14dp. For userNum 35 the row reads "35人" with the figure drawn larger.
        tvNumber.setText(new SpannableStringBuilderUtil().appendTextSize(data.userNum + "", DisplayUtil.dip2px(holder.viewParent.getContext(), 21))
                .appendTextSize("人", DisplayUtil.dip2px(holder.viewParent.getContext(), 14)).build());
        tvDirection.setText(data.classDirection);

        // "1" means an application is already pending. This branch marks the button selected and
        // clears the click listener a reused row may hold.
        if ("1".equals(data.relStatus)) {
            tvCommit.setSelected(true);
            tvCommit.setText("等待审核");
            tvCommit.setOnClickListener(null);
        } else {
            tvCommit.setSelected(false);
            tvCommit.setText("申请加入班级");
            tvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user name is read from UserMgr when the button is tapped, not when the
                    // row is bound. classId is sent as a string by concatenating it with "".
                    DYJYApiMgr.applyToJoinClass(UserMgr.getUserName(), data.classId + "", new ZResponse<RebuiltCommonReplyState85>(RebuiltCommonReplyState85.class) {
                        @Override
                        public void onSuccess(Response response, RebuiltCommonReplyState85 netEntity) {
                            // On success the row's data turns pending and its current row, if
                            // shown, is bound again. When success is false, a message is toasted
                            // only if tranFlag is set.
                            if (netEntity.success) {
                                data.relStatus = "1";
                                // The position is looked up again instead of reusing the bind-time
                                // position, because the list can change while the request is in
                                // flight. An index of -1 means the bean is no longer in the list.
                                int pos = getDatas().indexOf(data);
                                if (pos >= 0) {
                                    notifyItemChanged(pos);
                                }
                            } else if (netEntity.tranFlag) {
                                ToastUtil.toastShort(netEntity.message);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_apply_to_join_class;
    }


}
