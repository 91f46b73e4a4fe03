/*
 * Binds finished classes to rows with the class name, publish date, three course counts and a
 * member count. It uses the same row layout and view ids as the in-progress list.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 已学习完班级列表的适配器
 */
public class DYJYClassListDoneAdapter extends BaseRecyclerAdapter<ClassListReply.DataBean> {


    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassListReply.DataBean bean) {

        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvTotalSubject = getView(holder, R.id.tv_total_subject);
        TextView tvDoneSubject = getView(holder, R.id.tv_done_subject);
        TextView tvDoingSubject = getView(holder, R.id.tv_doing_subject);
        TextView tvPeopleNum = getView(holder, R.id.tv_people_num);


        if (bean.className != null) {
            tvTitle.setText(bean.className);
        }
        // Only the publish date is set on every bind. The other fields are updated only when their
        // value is non-null.
        tvTime.setText(CalendarUtil.getDate(bean.publishTime));

        if (bean.totalCourseCount != null) {
            tvTotalSubject.setText(bean.totalCourseCount);
        }

        if (bean.finishedCourseCount != null) {
            tvDoneSubject.setText(bean.finishedCourseCount);
        }

        if (bean.studyingCourseCount != null) {
            tvDoingSubject.setText(bean.studyingCourseCount);
        }

        // The member count is shown as a plain string with no "人" suffix or size spans.
        if (bean.classUserNum != null){
            tvPeopleNum.setText(bean.classUserNum);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // This is the layout file shared with the in-progress list, so every id looked up above
        // exists in it.
        return R.layout.recycler_item_dyjy_class_list_doing;
    }
}
