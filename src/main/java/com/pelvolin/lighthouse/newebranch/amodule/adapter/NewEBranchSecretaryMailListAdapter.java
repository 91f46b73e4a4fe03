/*
 * Binds secretary-mail rows with the creation date and the trimmed question title.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEBranchSecretaryMailListAdapter extends BaseRecyclerAdapter<SecretaryMailListReply.DataBean> {

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemViewType, final SecretaryMailListReply.DataBean info) {
        TextView tvAskTime = getView(holder, R.id.tv_ask_time);
        TextView tvQuestionTitle = getView(holder, R.id.tv_question_title);

        // A createTime of 0 is shown as an empty string rather than handed to
        // CalendarUtil.getDate.
        tvAskTime.setText(info.createTime == 0 ? "" : CalendarUtil.getDate(info.createTime));
        // blogTitle must be non-null, because toString is called on it; trim removes the leading
        // and trailing spaces before display.
        tvQuestionTitle.setText(info.blogTitle.toString().trim());
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_ebranch_secretary_mail;
    }
}
