/*
 * Binds class course rows. Each row shows a thumbnail from the screenshot path made absolute by
 * GBXXUrlMgr, with a placeholder drawable. It also shows the course name, a compulsory or elective
 * label, and the creation date. The last row in the list hides its bottom divider.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.biz.GBXXUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 功能：班级课程列表
 */
public class GBXXClassCourseListAdapter extends BaseRecyclerAdapter<ClassCourseListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassCourseListReply.DataBean data) {
        final ImageView ivPlay = get(holder,R.id.icon_video_play);
        ImageView ivImage = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);


        ImageLoaderUtils.displayImage(holder.itemView.getContext(),
                GBXXUrlMgr.getFullImageUrl(data.screenshotPath), ivImage,
                R.drawable.listnews_placeholder);

        tvTitle.setText(data.courseName);
        tvTitle.requestLayout();

        // Only the string "1" means compulsory (必修); null or any other value shows elective (选修).
        if ("1".equals(data.compulsoryFlag)) {
            tvLabel.setText("必修");
        } else {
            tvLabel.setText("选修");
        }

        // createTime is parsed into a Calendar and formatted as a four-digit year, two-digit month
        // and two-digit day, each followed by its Chinese unit mark.
        tvTime.setText(CalendarUtil.getDateTime(CalendarUtil.getCalendar(data.createTime).getTime(), "yyyy年MM月dd日"));

        // Both branches are needed because holders are recycled. A row that was once last would
        // otherwise keep its divider hidden after more items arrive below it.
        if(position ==getItemCount()-1){
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        }else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_course_list;
    }
}
