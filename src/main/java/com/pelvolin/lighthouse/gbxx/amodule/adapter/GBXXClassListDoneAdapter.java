/*
 * Binds finished class rows with the same fields as the in-progress list, using the same row
 * layout. Unlike the in-progress adapter, classUserNum is shown as plain text with no unit, and
 * openFlag is not read.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 功能：已完成的班级
 */
public class GBXXClassListDoneAdapter extends BaseRecyclerAdapter<ClassListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassListReply.DataBean data) {
        final TextView tvTitle = getView(holder, R.id.tv_title);
        final TextView tvTime = getView(holder, R.id.tv_time);
        final TextView tvTotalSubject = getView(holder, R.id.tv_total_subject);
        final TextView tvDoneSubject = getView(holder, R.id.tv_done_subject);
        final TextView tvDoingSubject = getView(holder, R.id.tv_doing_subject);
        final TextView tvPeopleNum = getView(holder, R.id.tv_people_num);

        // Each field is set only when non-null; a null value keeps the view's existing text.
        if (data.className != null) {
            tvTitle.setText(data.className);
        }
        tvTime.setText(CalendarUtil.getDate(data.publishTime));
        if (data.totalCourseCount != null) {
            tvTotalSubject.setText(data.totalCourseCount);
        }
        if (data.finishedCourseCount != null) {
            tvDoneSubject.setText(data.finishedCourseCount);
        }
        if (data.studyingCourseCount != null) {
            tvDoingSubject.setText(data.studyingCourseCount);
        }
        if (data.classUserNum != null) {
            tvPeopleNum.setText(data.classUserNum);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Shares the in-progress row layout, so both adapters look up the same view ids.
        return R.layout.recycler_item_dyjy_class_list_doing;
    }
}
