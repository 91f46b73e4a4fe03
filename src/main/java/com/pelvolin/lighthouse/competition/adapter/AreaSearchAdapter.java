/*
 * Shows area entries by name in item_area rows for search results and always hides the pinyin
 * header. Its section helpers match those of the sorted area list: one returns a row's first sort
 * char, and the other finds the first row whose upper-cased initial equals that char, or returns
 * -1.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.entity.AreaReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AreaSearchAdapter extends BaseRecyclerAdapter<AreaReply.AreaBean.ChildrenBeanX> {


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_area;
    }

    @Override
    public void setUpData(final CommonHolder mHolder, final int position, int itemViewType, final AreaReply.AreaBean.ChildrenBeanX item) {
        TextView tvName = getView(mHolder, R.id.tv_name);
        TextView tvPinyin = getView(mHolder, R.id.tv_pinyin);
        // The header is hidden on every bind because rows are recycled and may still carry a
        // header from an earlier use.
        tvPinyin.setVisibility(View.GONE);
        tvName.setText(item.name);
    }


    public int getPositionForSection(int section) {
        for (int i = 0; i < getDatas().size(); i++) {
            String sortStr = getDatas().get(i).getSortLetters();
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
