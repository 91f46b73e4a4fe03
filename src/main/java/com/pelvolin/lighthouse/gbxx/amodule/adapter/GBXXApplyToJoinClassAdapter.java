/*
 * Binds one row per class the user can apply to join: title, publish date, member count, and
 * direction. The commit button depends on relStatus. "1" shows a selected 等待审核 (awaiting review)
 * state with no click action. Any other value shows 申请加入班级 (apply to join class) and sends an
 * application with the current user name and the class id. A successful reply changes relStatus on
 * the bound item itself, so the row's next bind shows the waiting state.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class GBXXApplyToJoinClassAdapter extends BaseRecyclerAdapter<ApplyToJoinClassListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ApplyToJoinClassListReply.DataBean data) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvNumber = getView(holder, R.id.tv_number);
        TextView tvDirection = getView(holder, R.id.tv_direction);
        final TextView tvCommit = getView(holder, R.id.tv_commit);

        tvTitle.setText(data.className);
        tvTime.setText(CalendarUtil.getDate(data.publishTime));
        // The number is set at 21dp and the 人 unit at 14dp, both converted to pixels with the
        // parent's context.
        tvNumber.setText(new SpannableStringBuilderUtil()
                .appendTextSize("" + data.userNum, DisplayUtil.dip2px(holder.viewParent.getContext(), 21))
                .appendTextSize("人", DisplayUtil.dip2px(holder.viewParent.getContext(), 14))
                .build());
        tvDirection.setText(data.classDirection);

        // The click listener is cleared in this branch because holders are reused. Without it, a
        // recycled row could still send an application through a listener left from an earlier
        // item.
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
                    // data is the item captured when this row was bound, so the request and the
                    // later status change both refer to that item even if the holder is rebound
                    // meanwhile.
                    GBXXApiMgr.applyToJoinClass(UserMgr.getUserName(), "" + data.classId, new ZResponse<CommonReplyState85>(CommonReplyState85.class) {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 reply) {
                            // Only when success is true does the row's data turn waiting, and its
                            // current row, if shown, is bound again; otherwise it stays as it was.
                            if (reply.success) {
                                data.relStatus = "1";
                                int pos = getDatas().indexOf(data);
                                if (pos >= 0) {
                                    notifyItemChanged(pos);
                                }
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
