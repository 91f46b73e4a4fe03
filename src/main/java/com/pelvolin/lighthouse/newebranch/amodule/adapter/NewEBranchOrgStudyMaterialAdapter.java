/*
 * Binds study-material rows: the title, the creation date and the content with its HTML markup and
 * all whitespace removed. The last row hides its bottom divider, and every other row shows it.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEBranchOrgStudyMaterialAdapter extends BaseRecyclerAdapter<StudyMaterialListReply.DataBean> {

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemViewType, final StudyMaterialListReply.DataBean info) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvContent = getView(holder, R.id.tv_content);

        tvTitle.setText(info.studyMaterialTitle);
        tvTime.setText(CalendarUtil.getDate(info.createTime));
        // Html.fromHtml drops the tags, then every run of whitespace, line breaks included, is
        // removed; for example "<p>a b</p>\nc" ends as "abc". Null content sets a null text.
        tvContent.setText(info.studyMaterialContent == null ? null : Html.fromHtml(info.studyMaterialContent).toString().replaceAll("\\s*", ""));
        // Both branches are needed because row views are reused: a divider hidden while a view was
        // the last row must be shown again when that view is bound to an earlier position.
        if (position == getItemCount() - 1) {//last item
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_ebranch_orgstudymaterial;
    }
}
