/*
 * Lists course videos with a screenshot, title, optional label and creation date, and hides the
 * bottom divider on the last row. The constructor flag decides for the whole list whether the
 * label and its divider appear. Screenshot paths that are already absolute web addresses load as
 * given, and others are appended to a fixed video image base.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class OrgStudyVideoAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {
    /**
     * Set once in the constructor, so every row in this adapter either shows or hides the label.
     */
    private boolean isShowLabel;

    public OrgStudyVideoAdapter(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, CourseResourceListReply.DataBean item) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView labTv = getView(holder, R.id.tv_label);
        View divider = getView(holder, R.id.divider);
        ImageView viewByViewType = getView(holder, R.id.imageView);
        tvTitle.setText(item.courseName);
        tvTitle.requestLayout();
        String imgPath = "";
        if (item.screenShotPath != null && (item.screenShotPath.startsWith("http://") || item.screenShotPath.startsWith("https://"))) {
            imgPath = item.screenShotPath;
        } else {
            imgPath = " http://portal.example/img320/video-img/" + item.screenShotPath;
        }
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), imgPath, viewByViewType,
                R.drawable.listnews_placeholder);
        // When shown, the label text is compulsoryFlag; both views are set in each branch because
        // rows are recycled.
        if (isShowLabel) {
            labTv.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            labTv.setText(item.compulsoryFlag);
        }else {
            labTv.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // A createTime of zero or less clears the time text instead of formatting it.
        tvTime.setText(item.createTime > 0 ? CalendarUtil.getDate(item.createTime) : null);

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
        return R.layout.recycler_item_ebranch_orgstudyvideo;
    }
}
