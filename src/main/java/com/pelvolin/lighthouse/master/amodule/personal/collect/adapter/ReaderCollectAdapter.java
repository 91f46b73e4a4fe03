/*
 * Binds collected reading resources into a recycler list: a name, an issue line and a cover image
 * loaded through the row's own context. It shares the news collect list's selection scheme, where
 * the COLLECT_IS_CHECKED preference turns on check icons and each item's isChecked flag records
 * its mark.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ReaderCollectAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_reader_collect_resourcelist;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ReaderResourceInfo data) {
        final RelativeLayout relativeLayout = getView(holder, R.id.rl_item_reader);
        final ImageView imageView  = getView(holder, R.id.imageView);
        TextView tvName    = getView(holder, R.id.tv_name);
        TextView tvPaperTitle    = getView(holder, R.id.issue_name);
        final ImageView collectCheck = getView(holder, R.id.iv_collect_check);

        tvName.setText(data.resourceName);
        // resourceType 3 rows hide the issue line; every other type shows the issue name after a
        // fixed prefix.
        if (data.resourceType == 3) {
            tvPaperTitle.setVisibility(View.GONE);
        } else {
            tvPaperTitle.setVisibility(View.VISIBLE);
            tvPaperTitle.setText("期数：" + data.issueName);
        }
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), data.originalCover, imageView, R.drawable.bg_reader_list_loading);

        // Selection mode is read on each bind and both branches set icon visibility and
        // background, so reused rows never keep the previous mode.
        if(SPUtil.getBoolean("COLLECT_IS_CHECKED",false))
        {
            collectCheck.setVisibility(View.VISIBLE);
            relativeLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }
        else{
            collectCheck.setVisibility(View.GONE);
            relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Draws the icon from the item's stored flag, keeping marks across scrolling.
        checkItem(data.isChecked,collectCheck);

        collectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Flips the flag on the item bound here and redraws only its icon; the fragment
                // later reads these flags when removing items.
                data.isChecked = !data.isChecked;
                checkItem(data.isChecked,collectCheck);
            }
        });
    }

    /**
     * Sets the checked or unchecked drawable for the given flag; it touches only the icon.
     */
    public void checkItem(boolean isChecked , ImageView checkedIcon)
    {
        if(isChecked)
        {
            checkedIcon.setImageResource(R.drawable.collect_checked_icon);
        }
        else{
            checkedIcon.setImageResource(R.drawable.collect_unchecked_icon_1);
        }
    }
}
