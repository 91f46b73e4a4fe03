/*
 * Binds a book list row with a cover from the first attachment or a placeholder, the title, the
 * creation date, and a bottom divider that is hidden on the last row.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyBookListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/** 扩展服务平台-组织生活-我的组织-我的图书列表
 */

public class NewEBranchOrgStudyBookAdapter extends BaseRecyclerAdapter<StudyBookListReply.DataBean>{

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, StudyBookListReply.DataBean data) {
        ImageView iv_pic = get(holder, R.id.iv_pic);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);

        // Only the first attachment is used as the cover. With no attachments, iv_pic shows the
        // placeholder.
        if(data.attemptItemDtos!=null && !data.attemptItemDtos.isEmpty()){
            // The first attachment's address is joined to the image base through getNewURL. The
            // placeholder shows while it loads or if loading fails.
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), NewEBranchHttpUrl.getNewURL("http://ebranch.example/img1024/images/",data.attemptItemDtos.get(0).attachmentAddr), iv_pic,R.drawable.bg_placeholder);
        }else{
            iv_pic.setImageResource(R.drawable.bg_placeholder);
        }
        tv_title.setText(data.bookTitle);
        tv_time.setText(CalendarUtil.getDateTime(data.createTime, "yyyy-MM-dd"));

        // The last row has no divider below it. Every other row turns its divider back on, because
        // a recycled view may have been the last row before.
        if(position == getItemCount() -1){
            getView(holder,R.id.bottom_divider).setVisibility(View.GONE);
        }else{
            getView(holder,R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_book;
    }
}
