/*
 * Binds course rows: the title, a cover image, an optional label with its divider, the publish
 * date and a bottom divider that is hidden on the last row. The cover URL is built from
 * screenShotPath, and the constructor flag fixes, for the adapter's whole lifetime, whether the
 * label is shown.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEBranchOrgStudyVideoAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {
    /**
     * Set only in the constructor, so every row of one adapter either shows compulsoryFlag with
     * its divider or hides both.
     */
    private boolean isShowLabel;

    public NewEBranchOrgStudyVideoAdapter(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemViewType, final CourseResourceListReply.DataBean info) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvLabel = getView(holder, R.id.tv_label);
        View divider = getView(holder, R.id.divider);
        ImageView ivCover = getView(holder, R.id.imageView);

        tvTitle.setText(info.courseName);
        tvTitle.requestLayout();

        // relative screenshot paths are resolved against the image server
        String image;
        if (info.screenShotPath != null && (info.screenShotPath.startsWith("http://") || info.screenShotPath.startsWith("https://"))) {
            image = info.screenShotPath;
        } else {
            image = ("http://images.example/img320/video-img/" + info.screenShotPath);
        }
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), image, ivCover, R.drawable.listnews_placeholder);

        // Visibility is set in both branches together with the label text, so the label and its
        // divider always appear or vanish as a pair.
        if (isShowLabel) {
            tvLabel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tvLabel.setText(info.compulsoryFlag);
        } else {
            tvLabel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // A publishTime of zero or less sets null text, so rows without a publish time show an
        // empty date instead of a formatted zero.
        tvTime.setText(info.publishTime > 0 ? CalendarUtil.getDate(info.publishTime) : null);

        // Both branches are needed because row views are reused; otherwise a divider hidden for an
        // earlier last row would stay hidden.
        if (position == getItemCount() - 1) {//last item
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_ebranch_orgstudyvideo;
    }
}
