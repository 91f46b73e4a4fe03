/*
 * Binds the resources of one subject into grid items showing cover, name and issue name, with the
 * collect control hidden. The cover and name width are set on each bind from the screen width, so
 * that three items fit across.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 主题详情
 */
public class ReaderSubjectDetailAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    @Override
    public void setUpData(CommonHolder holder, int position, int posLine, ReaderResourceInfo data) {
        ImageView iv_bookcover = (ImageView) getView(holder, R.id.iv_bookcover);
        TextView tv_name = (TextView) getView(holder, R.id.tv_name);
        TextView tv_issue_name = (TextView) getView(holder, R.id.tv_issue_name);
        TextView tv_collect = (TextView) getView(holder, R.id.tv_collect);

        // The context comes from the holder's parent view because this adapter holds no Activity
        // or Fragment.
        ImageLoaderUtils.displayImage(holder.viewParent.getContext(), data.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);
        tv_name.setText(data.resourceName);
        tv_issue_name.setText(data.issueName);
        // Hidden on every bind, so a recycled view never shows the collect control.
        tv_collect.setVisibility(View.GONE);

        // On a 1440px screen at density 4, the margin is 240, wd = (1440-240)/3 = 400 and wh =
        // 400*155/120 = 516 after integer division, which keeps a 120:155 cover ratio.
        int margin = DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6;
        int wd = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - margin) / 3;
        int wh = ((ScreenUtil.getScreenWidth(App.APP_CONTEXT) - margin) / 3) * 155 / 120;
        iv_bookcover.getLayoutParams().width = wd;
        iv_bookcover.getLayoutParams().height = wh;
        tv_name.getLayoutParams().width = wd;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.view_magazine_or_book_item;
    }
}
