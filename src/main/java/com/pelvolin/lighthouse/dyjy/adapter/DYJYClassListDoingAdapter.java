/*
 * Binds classes the user is currently studying to rows showing the class name, publish date,
 * total, finished and in-progress course counts, and a member count. Each count field arrives as a
 * string and is shown as it is.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 正在学习班级列表的适配器
 */
public class DYJYClassListDoingAdapter extends BaseRecyclerAdapter<ClassListReply.DataBean> {


    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ClassListReply.DataBean bean) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvTotalSubject = getView(holder, R.id.tv_total_subject);
        TextView tvDoneSubject = getView(holder, R.id.tv_done_subject);
        TextView tvDoingSubject = getView(holder, R.id.tv_doing_subject);
        TextView tvPeopleNum = getView(holder, R.id.tv_people_num);

        // Each text field below is set only when its value is non-null. A null value leaves the
        // field as the layout or an earlier binding left it.
        if (bean.className != null) {
            tvTitle.setText(bean.className);
        }

        // publishTime is always formatted, with no null check, by CalendarUtil.getDate.
        tvTime.setText(CalendarUtil.getDate(bean.publishTime));

        // The counts are strings, so setText shows them verbatim rather than looking them up as
        // resource ids.
        if (bean.totalCourseCount != null) {
            tvTotalSubject.setText(bean.totalCourseCount);
        }

        if (bean.finishedCourseCount != null) {
            tvDoneSubject.setText(bean.finishedCourseCount);
        }

        if (bean.studyingCourseCount != null) {
            tvDoingSubject.setText(bean.studyingCourseCount);
        }

        // An openFlag of "1" shows "全部" instead of a head count. Otherwise an empty or null
        // classUserNum clears the text, and a non-empty one shows it at 21dp followed by "人"
        // at 14dp.
        if ("1".equals(bean.openFlag)) {
            tvPeopleNum.setText("全部");
        } else {
            if (!TextUtils.isEmpty(bean.classUserNum)) {
                tvPeopleNum.setText(new SpannableStringBuilderUtil().appendTextSize(bean.classUserNum, DisplayUtil.dip2px(holder.viewParent.getContext(), 21))
                        .appendTextSize("人", DisplayUtil.dip2px(holder.viewParent.getContext(), 14)).build());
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
