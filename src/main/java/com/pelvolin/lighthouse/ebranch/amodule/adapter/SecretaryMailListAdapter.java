/*
 * Lists secretary mailbox questions, each showing a trimmed title and an ask date, in a single row
 * layout.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class SecretaryMailListAdapter extends BaseRecyclerAdapter<SecretaryMailListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, SecretaryMailListReply.DataBean item) {
        TextView tvQuestionTitle = getView(holder, R.id.tv_question_title);
        TextView aksTime = getView(holder, R.id.tv_ask_time);
        // A createTime of exactly zero shows an empty date instead of formatting it.
        aksTime.setText(item.createTime == 0 ? "" : CalendarUtil.getDate(item.createTime));
        // The title has leading and trailing whitespace removed before display.
        tvQuestionTitle.setText(item.blogTitle.toString().trim());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_secretary_mail;
    }
}
