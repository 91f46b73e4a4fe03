/*
 * Binds course rankings to rows showing a 1-based rank number and the course title, with
 * alternating row backgrounds.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 课程排名的适配器
 */
public class DYJYCourseRankAdapter extends BaseRecyclerAdapter<CourseRankReply.DataBean> {


    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, CourseRankReply.DataBean bean) {
        LinearLayout llItem = getView(holder, R.id.ll_item);
        TextView tvSign = getView(holder, R.id.tv_sign);
        TextView tvName = getView(holder, R.id.tv_item);
        tvName.setText(bean.courseTitle);
        // The rank is the list position plus one, so the first row shows "1".
        tvSign.setText((position + 1) + "");
        // Even positions get the transparent background and odd positions get the gray one. Both
        // branches set it, so recycled rows always match their position.
        if (position % 2 == 0) {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_course_rank;
    }
}
