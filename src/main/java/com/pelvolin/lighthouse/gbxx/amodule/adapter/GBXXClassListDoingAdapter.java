/*
 * Binds in-progress class rows: name, publish date, and the total, finished and in-progress course
 * counts as plain strings, plus a participant cell. openFlag "1" shows 全部 (all) in place of a
 * count. Otherwise a non-empty classUserNum is shown with the number at 21dp and the 人 unit at
 * 14dp, and an empty or null value clears the cell.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 功能：进行中班级
 */
public class GBXXClassListDoingAdapter extends BaseRecyclerAdapter<ClassListReply.DataBean> {

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassListReply.DataBean data) {
        final TextView tvTitle = getView(holder, R.id.tv_title);
        final TextView tvTime = getView(holder, R.id.tv_time);
        final TextView tvTotalSubject = getView(holder, R.id.tv_total_subject);
        final TextView tvDoneSubject = getView(holder, R.id.tv_done_subject);
        final TextView tvDoingSubject = getView(holder, R.id.tv_doing_subject);
        final TextView tvPeopleNum = getView(holder, R.id.tv_people_num);

        // A null name or count skips its setText, leaving whatever text the view already holds.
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

        // openFlag is checked first, so a class open to all never shows its member count, even
        // when classUserNum is set.
        if ("1".equals(data.openFlag)) {
            tvPeopleNum.setText("全部");
        } else {
            // TextUtils.isEmpty is true for both null and the empty string. In either case the
            // text is set to null, so a reused holder does not keep an earlier count.
            if (!TextUtils.isEmpty(data.classUserNum)) {
                tvPeopleNum.setText(new SpannableStringBuilderUtil()
                        .appendTextSize(data.classUserNum, DisplayUtil.dip2px(holder.viewParent.getContext(), 21))
                        .appendTextSize("人", DisplayUtil.dip2px(holder.viewParent.getContext(), 14))
                        .build());
            } else {
                tvPeopleNum.setText(null);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_list_doing;
    }
}
