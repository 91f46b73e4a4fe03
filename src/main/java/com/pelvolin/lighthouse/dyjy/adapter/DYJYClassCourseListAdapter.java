/*
 * Binds a class's courses to rows with a screenshot, name, compulsory or elective label, creation
 * date and a bottom divider that is hidden on the last row.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级课程列表的适配器
 */
public class DYJYClassCourseListAdapter extends BaseRecyclerAdapter<ClassCourseListReply.DataBean> {


    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassCourseListReply.DataBean bean) {
        ImageView ivVideoPlay = get(holder, R.id.icon_video_play);
        ImageView ivImage = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);

        // The stored screenshot path is expanded to a full URL by DYJYUrlMgr, and the placeholder
        // drawable is shown until the image loads.
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), DYJYUrlMgr.getFullImageUrl(bean.screenshotPath),
                ivImage, R.drawable.listnews_placeholder);

        tvTitle.setText(bean.courseName);
        tvTitle.requestLayout();
        // Only the exact string "1" gives "必修"; any other value, including null, gives "选修".
        if ("1".equals(bean.compulsoryFlag)) {
            tvLabel.setText("必修");
        } else {
            tvLabel.setText("选修");
        }

        // createTime is turned into a Calendar and formatted as "yyyy年MM月dd日", for example
        // "2020年03月05日".
        tvTime.setText(CalendarUtil.getDateTime(CalendarUtil.getCalendar(bean.createTime).getTime(), "yyyy年MM月dd日"));

        // Both branches set the visibility, so a recycled row that was once last gets its divider
        // back. This check depends on getItemCount at bind time.
        if(position == getItemCount() - 1) {
            getView(holder,R.id.bottom_divider).setVisibility(View.GONE);
        }else {
            getView(holder,R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_course_list;
    }
}
