/*
 * Binds honor-roll rows with a title, a creation date to the day, and a thumbnail taken from the
 * first attached item when there is one.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class HonorListAdapter extends BaseRecyclerAdapter<HonorListReply.DataBean> {

    @Override
    public void setUpData(CommonHolder holder, int position, int viewtype, HonorListReply.DataBean data) {
        TextView  tv_title = getView(holder, R.id.tv_title);
        TextView  tv_time = getView(holder, R.id.tv_time);
        ImageView iv_pic = getView(holder, R.id.iv_pic);

        tv_title.setText(data.honorrollTitle);
        // Only year, month and day are shown, unlike the minute-level time in the announcement
        // list.
        tv_time.setText(CalendarUtil.getDateTime(data.createTime,"yyyy-MM-dd"));
        // Only the first attachment is used as the thumbnail; a null or empty list falls back to
        // the placeholder.
        if (data.attemptItemDtos!=null && !data.attemptItemDtos.isEmpty()){
            ImageLoaderUtils.displayImage(holder.viewParent.getContext()," http://ebranch.example/img320/images/"+data.attemptItemDtos.get(0).attachmentAddr,iv_pic,R.drawable.bg_placeholder);
        } else {
            // The placeholder is set explicitly so a recycled view does not keep an earlier row's
            // picture.
            iv_pic.setImageResource(R.drawable.bg_placeholder);
        }
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        return R.layout.recycler_item_honorlist;
    }
}
