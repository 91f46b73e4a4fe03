/*
 * Binds the course ranking list: each row shows a course title and a rank equal to the adapter
 * position plus one, so ranks follow the order of the data list, with row backgrounds alternating.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class GBXXCourseRankAdapter extends BaseRecyclerAdapter<CourseRankReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_course_rank;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, CourseRankReply.DataBean data) {
        LinearLayout ll_item = getView(holder, R.id.ll_item);
        TextView tv_sign = getView(holder, R.id.tv_sign);
        TextView tv_item = getView(holder, R.id.tv_item);

        tv_item.setText(data.courseTitle);
        tv_sign.setText((position + 1) + "");

        // Even positions (ranks 1, 3, 5…) get the transparent shape and odd ones the gray shape;
        // both branches set a background so a recycled row never keeps the wrong one.
        if (position % 2 == 0) {
            ll_item.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            ll_item.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
