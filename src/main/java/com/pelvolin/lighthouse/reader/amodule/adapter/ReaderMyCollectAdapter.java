/*
 * Binds a user's collected books into a grid of fixed-size covers with an optional selection
 * check. Each bind sizes the cover and title to a third of the screen width and loads the cover
 * image. It also reads a stored flag that switches the whole list between normal and selection
 * mode. In selection mode, tapping the check icon flips the item's isChecked field and redraws the
 * icon through checkItem, so the selection lives in the data objects and survives view recycling.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 我的收藏
 */
public class ReaderMyCollectAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    @Override
    public void setUpData(CommonHolder holder, int position, int posLine, final ReaderResourceInfo data) {

        final ImageView iv_bookcover = (ImageView) getView(holder, R.id.iv_bookcover);
        final ImageView iv_gray_cover = (ImageView) getView(holder, R.id.iv_gray_cover);
        TextView tv_name = (TextView) getView(holder, R.id.tv_name);
        TextView tv_issue_name = (TextView) getView(holder, R.id.issue_name);
        final ImageView ivCollectCheck = (ImageView) getView(holder, R.id.iv_collect_check);

        // Each column gets the screen width minus six 10dp margins, divided by three, and the
        // height keeps a 120:155 cover ratio. For example, a 1080px screen at density 3 gives a
        // margin of 180, wd = (1080-180)/3 = 300 and wh = 300*155/120 = 387 after integer
        // division.
        int margin = DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6;
        int wd = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - margin) / 3;
        int wh = ((ScreenUtil.getScreenWidth(App.APP_CONTEXT) - margin) / 3) * 155 / 120;
        iv_bookcover.getLayoutParams().width = wd;
        iv_bookcover.getLayoutParams().height = wh;
        iv_gray_cover.getLayoutParams().width = wd;
        iv_gray_cover.getLayoutParams().height = wh;
        tv_name.getLayoutParams().width = wd;
        tv_name.setText(data.resourceName);
        tv_issue_name.setText(data.issueName);

        ImageLoaderUtils.displayImage(holder.itemView.getContext(), data.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);

        // The flag is read on every bind, so after it changes the list must be rebound for visible
        // rows to switch mode. When the flag is off, both the check icon and the gray overlay are
        // removed from layout.
        boolean visible = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (visible) {
            ivCollectCheck.setVisibility(View.VISIBLE);
            iv_gray_cover.setVisibility(View.VISIBLE);
        } else {
            ivCollectCheck.setVisibility(View.GONE);
            iv_gray_cover.setVisibility(View.GONE);
        }

        // The icon is set from the model before the listener is attached, so a recycled view shows
        // this item's state rather than the previous item's.
        checkItem(data.isChecked, ivCollectCheck);
        ivCollectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.isChecked = !data.isChecked;
                checkItem(data.isChecked, ivCollectCheck);
            }
        });
    }

    /**
     * Shows the checked or unchecked icon for the given state; it changes only the icon, and the
     * caller changes isChecked.
     */
    public void checkItem(boolean checkFlag, ImageView ivCollectCheck) {
        if (checkFlag) {
            ivCollectCheck.setImageResource(R.drawable.collect_checked_icon);
        } else {
            ivCollectCheck.setImageResource(R.drawable.collect_unchecked_icon);
        }
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.recycler_item_readershelf_book;
    }
}
