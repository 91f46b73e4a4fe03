/*
 * Lists study materials with a title, creation date and the material body reduced to plain text,
 * and hides the bottom divider on the last row.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class OrgStudyMaterialAdapter extends BaseRecyclerAdapter<StudyMaterialListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, StudyMaterialListReply.DataBean item) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvContent = getView(holder, R.id.tv_content);
        tvTitle.setText(item.studyMaterialTitle);
        tvTime.setText(CalendarUtil.getDate(item.createTime));
        // Html.fromHtml strips the markup and "\\s*" removes all whitespace, so line breaks and
        // spaces vanish; null content clears the view.
        String textStr = item.studyMaterialContent == null ? null : Html.fromHtml(item.studyMaterialContent).toString().replaceAll("\\s*", "");
        tvContent.setText(textStr);

        // The divider is set in both branches because rows are recycled; only the row at the final
        // position, counted at bind time, hides it.
        if (position == getItemCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_orgstudymaterial;
    }
}
