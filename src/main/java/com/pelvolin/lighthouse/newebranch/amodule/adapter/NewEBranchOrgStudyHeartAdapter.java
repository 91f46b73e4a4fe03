/*
 * Binds one study-experience entry per recycler row: the author's name and round avatar, the
 * creation date, the title and the content text. The list calls setUpData for each row it shows,
 * and getItemLayoutId returns the same row layout for every position.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.NewStudyNotesApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEBranchOrgStudyHeartAdapter extends BaseRecyclerAdapter<NewStudyNotesApply.DataBean> {

    /**
     * These fields are reassigned on every bind, so between calls they point at the views of
     * whichever row was bound last; setUpData reads them only right after assigning them.
     */
    private ImageView ivTitle;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemViewType, final NewStudyNotesApply.DataBean info) {
        ivTitle = getView(holder, R.id.iv_title);
        tvName = getView(holder, R.id.tv_name);
        tvTime = getView(holder, R.id.tv_time);
        tvTitle = getView(holder, R.id.tv_title);
        tvContent = getView(holder, R.id.tv_content);


        tvName.setText(info.personnelName);
        // createTime arrives as a string; Long.parseLong throws NumberFormatException if it is
        // null or not numeric, so every entry must carry a numeric value, which is shown with the
        // year-month-day pattern.
        tvTime.setText(CalendarUtil.getDateTime(Long.parseLong(info.createTime), "yyyy-MM-dd"));
        tvTitle.setText(info.experienceTitle);
        tvContent.setText(HtmlUtil.fromHtmlWithoutHtml(info.experienceContent));

        // The same header drawable is passed for both drawable arguments, so rows with and without
        // a picture URL share one fallback image.
        ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(),
                info.personnelPicture,
                ivTitle,
                R.drawable.icon_header_dyjy,
                R.drawable.icon_header_dyjy);

    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_new_heart;
    }
}
