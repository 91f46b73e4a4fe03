/*
 * Binds area entries to item_area rows in a recycler list, showing each name and, only on the
 * first row of its letter group, a pinyin header. setUpData pairs getSectionForPosition with
 * getPositionForSection, so the data must be sorted by sort letters for each header to appear once
 * per group.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.entity.AreaReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AreaAdapter extends BaseRecyclerAdapter<AreaReply.AreaBean.ChildrenBeanX> {


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_area;
    }

    @Override
    public void setUpData(CommonHolder mHolder, int position, int itemViewType, final AreaReply.AreaBean.ChildrenBeanX item) {
        TextView tvName = getView(mHolder, R.id.tv_name);
        TextView tvPinyin = getView(mHolder, R.id.tv_pinyin);
        tvName.setText(item.name);
        // The section is the raw first char of this row's sort letters, with no case change.
        int section = getSectionForPosition(position);
        // The header shows only if this row is the first whose upper-cased initial equals that
        // char; for initials A, A, B the headers fall on rows 0 and 2.
        if (position == getPositionForSection(section)) {
            tvPinyin.setVisibility(View.VISIBLE);
            tvPinyin.setText(item.getSortLetters());
        } else {
            tvPinyin.setVisibility(View.GONE);
        }
    }


    public int getPositionForSection(int section) {
        for (int i = 0; i < getDatas().size(); i++) {
            String sortStr = getDatas().get(i).getSortLetters();
            // An empty sort string makes charAt(0) throw here.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return getDatas().get(position).getSortLetters().charAt(0);
    }



}
