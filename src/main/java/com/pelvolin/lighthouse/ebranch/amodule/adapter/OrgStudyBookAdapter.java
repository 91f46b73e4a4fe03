/*
 * Lists study books with a cover image, title and creation date, and hides the bottom divider on
 * the last row. The cover comes from the first attachment's address under the 1024 image path;
 * items with no attachments show the placeholder.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyBookListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class OrgStudyBookAdapter extends BaseRecyclerAdapter<StudyBookListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, StudyBookListReply.DataBean item) {
        ImageView ivPic = get(holder, R.id.iv_pic);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        if (item.attemptItemDtos != null && !item.attemptItemDtos.isEmpty()) {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), " http://portal.example/img1024/images/" + item.attemptItemDtos.get(0).attachmentAddr,
                    ivPic, R.drawable.bg_placeholder);
        } else {
            // Setting the placeholder explicitly keeps a recycled row from showing the previous
            // item's cover.
            ivPic.setImageResource(R.drawable.bg_placeholder);
        }
        tvTitle.setText(item.bookTitle);
        // The creation date is formatted as year-month-day only.
        tvTime.setText(CalendarUtil.getDateTime(item.createTime, "yyyy-MM-dd"));
        // The divider is set in both branches because rows are recycled, and the last position is
        // judged from the item count at bind time.
        if (position == getItemCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_book;
    }
}
