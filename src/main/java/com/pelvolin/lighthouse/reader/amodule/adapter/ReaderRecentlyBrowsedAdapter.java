/*
 * Binds reading-history entries into the same grid item layout as the collected books, with a
 * selection check on each item. Each bind sizes the cover to a third of the screen width and
 * applies the stored selection-mode flag to the check icon and gray overlay. It also wires the
 * icon to toggle the entry's isChecked field. Because the selection is kept on the ReaderHistory
 * objects, the checked entries can be found by walking the adapter's data.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 最近浏览
 */
public class ReaderRecentlyBrowsedAdapter extends BaseRecyclerAdapter<ReaderHistory> {
    /**
     * Only one of fragment and activity is set, depending on which constructor was used; the other
     * stays null.
     */
    private BaseFrameFrag fragment;
    private BaseActivity activity;

    private boolean isShowLabel;//是否要显示右上角标示
    /**
     * This single view type is returned for every position, so all rows share one layout.
     */
    public static final int TYPE_NEWS = 1;

    public ReaderRecentlyBrowsedAdapter(BaseFrameFrag fragment, boolean isShowLabel) {
        this.fragment = fragment;
        this.isShowLabel = isShowLabel;
    }

    public ReaderRecentlyBrowsedAdapter(BaseActivity activity, boolean isShowLabel) {
        this.activity = activity;
        this.isShowLabel = isShowLabel;
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_NEWS;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int posInLine, final ReaderHistory data) {
        final ImageView iv_bookcover = (ImageView) getView(holder, R.id.iv_bookcover);
        final ImageView iv_gray_cover = (ImageView) getView(holder, R.id.iv_gray_cover);
        TextView tv_name = (TextView) getView(holder, R.id.tv_name);
        TextView tv_issue_name = (TextView) getView(holder, R.id.issue_name);
        final ImageView iv_collect_check = (ImageView) getView(holder, R.id.iv_collect_check);


        // Uses the same sizing as the collection grid. On a 720px screen at density 2, the margin
        // is 120, wd = (720-120)/3 = 200 and wh = 200*155/120 = 258 after integer division.
        int margin = DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6;
        int wd = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - margin) / 3;
        int wh = ((ScreenUtil.getScreenWidth(App.APP_CONTEXT) - margin) / 3) * 155 / 120;
        iv_bookcover.getLayoutParams().width = wd;
        iv_bookcover.getLayoutParams().height = wh;
        iv_gray_cover.getLayoutParams().width = wd;
        iv_gray_cover.getLayoutParams().height = wh;
        tv_name.getLayoutParams().width = wd;

        // Selection mode is global and is read from stored preferences on each bind. When it is
        // off, both the check icon and the gray overlay are set to GONE, so they take no space.
        boolean visible = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (visible) {
            iv_collect_check.setVisibility(View.VISIBLE);
            iv_gray_cover.setVisibility(View.VISIBLE);
        } else {
            iv_collect_check.setVisibility(View.GONE);
            iv_gray_cover.setVisibility(View.GONE);
        }

        // The icon is drawn from the entry's current isChecked value first, so a recycled view
        // never keeps another entry's check state.
        checkItem(data.isChecked, iv_collect_check);
        // A new listener replaces the old one on every bind, so a recycled view toggles the entry
        // it now shows. The flag changes only on the data object; nothing is saved here.
        iv_collect_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.isChecked = !data.isChecked;
                checkItem(data.isChecked, iv_collect_check);
            }
        });

        tv_name.setText(data.resourceName);
        tv_issue_name.setText(data.issueName);
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), data.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);
    }


    /**
     * Picks the icon only; the caller changes the isChecked value itself.
     */
    public void checkItem(boolean checkFlag, ImageView ivCollectCheck) {
        if (checkFlag) {
            ivCollectCheck.setImageResource(R.drawable.collect_checked_icon);
        } else {
            ivCollectCheck.setImageResource(R.drawable.collect_unchecked_icon);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_readershelf_book;
    }
}
