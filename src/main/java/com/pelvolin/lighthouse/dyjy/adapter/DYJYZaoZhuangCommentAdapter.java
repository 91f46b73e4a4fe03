/*
 * Shows comments with author, text, time and like count, and lets the user like a comment once.
 * The like state comes from the string isLike, where "0" leaves the like area clickable and "1"
 * disables it with the filled icon. A tap sends the like request, and the callback updates the
 * bean. It changes the views only if the row is still bound to that same bean.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddLikeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCommentListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class DYJYZaoZhuangCommentAdapter extends BaseRecyclerAdapter<ZaoZhuangCommentListReply.DataBean.DataListBean> {
    private Activity context;

    public DYJYZaoZhuangCommentAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_zaozhuang_comment;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ZaoZhuangCommentListReply.DataBean.DataListBean data) {
        ImageView ivHeader = getView(holder, R.id.iv_header);
        final TextView tvTitle = getView(holder, R.id.tv_title);
        final TextView tvContent = getView(holder, R.id.tv_content);
        TextView tvTime = getView(holder, R.id.tv_time);
        final LinearLayout llCommentNum = getView(holder, R.id.ll_comment_num);
        final ImageView ivDo = getView(holder, R.id.iv_do);
        final TextView tvDo = getView(holder, R.id.tv_do);
        tvTitle.setText(data.commentUserName);
        tvContent.setText(data.comment);
        tvTime.setText(data.createTime);
        tvDo.setText(data.likeNum + "");
        // An isLike value other than "0" or "1" changes neither the icon nor the enabled state on
        // this bind.
        if ("0".equals(data.isLike)) {
            ivDo.setImageResource(R.drawable.icon_zaozhuang_no);
            llCommentNum.setEnabled(true);

        } else if ("1".equals(data.isLike)) {
            ivDo.setImageResource(R.drawable.icon_zaozhuang_yes);
            llCommentNum.setEnabled(false);
            data.isLike = "1";
        }
        // The bound bean is stored on the view so the asynchronous callback can tell whether this
        // recycled view still shows the comment that was liked.
        llCommentNum.setTag(R.id.ll_comment_num, data);
        llCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DYJYApiMgr.addZaoZhuangCommentLike(data.id, new ZResponse<ZaoZhuangAddLikeReply>(ZaoZhuangAddLikeReply.class) {
                    @Override
                    public void onSuccess(Response response, ZaoZhuangAddLikeReply reply) {
                        // The views change only when reply.success is true. Disabling blocks a
                        // second like from this row, and the count shows likeNum after it is raised
                        // by one, e.g. 4 becomes "5".
                        if (reply.success) {
                            data.isLike = "1";
                            data.likeNum++;
                            // If the view has since been rebound to another comment, only the bean
                            // is changed, and its next bind shows the new count and icon.
                            if (llCommentNum.getTag(R.id.ll_comment_num) == data) {
                                ivDo.setImageResource(R.drawable.icon_zaozhuang_yes);
                                tvDo.setText(data.likeNum + "");
                                llCommentNum.setEnabled(false);
                            }
                        }
                    }
                });
            }
        });


    }
}
