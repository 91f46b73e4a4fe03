/*
 * Binds a user's course study records to rows showing the compulsory label, course name,
 * completion date, hours and score. A play button on each row opens the course detail screen.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.dyjy.util.DYJYActivitySkipUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 个人学习记录的适配器
 */
public class DYJYClassLearnRecordAdapter extends BaseRecyclerAdapter<ClassStudyRecordListReply.DataBean> {

    /**
     * The activity is used only as the context for launching the course detail screen from the
     * play button.
     */
    private Activity mActivity;

    public DYJYClassLearnRecordAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ClassStudyRecordListReply.DataBean data) {
        TextView tvCompulsoryFlag = getView(holder, R.id.tv_compulsory_flag);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvHour = getView(holder, R.id.tv_hour);
        TextView tvScore = getView(holder, R.id.tv_score);
        TextView tvPlay = getView(holder, R.id.tv_play);

        // The label changes only when compulsoryFlag is non-null. "1" shows "必修" and any other
        // value shows "选修".
        if (data.compulsoryFlag != null) {
            if ("1".equals(data.compulsoryFlag)) {
                tvCompulsoryFlag.setText("必修");
            } else {
                tvCompulsoryFlag.setText("选修");
            }
        }

        if (data.courseName != null) {
            // The name is prefixed with five tab characters. requestLayout follows so the view is
            // remeasured for the new text.
            tvTitle.setText("\t\t\t\t\t" + data.courseName);
            tvTitle.requestLayout();
        }

        String dateTime = CalendarUtil.getDateTime(CalendarUtil.getCalendar(data.endTime).getTime(), "MM月dd日");
        // An endTime of 0 shows "暂无". Any other value shows the "MM月dd日" form, for example "完成日期
        // 03月05日".
        if (data == null || data.endTime == 0) {
            tvTime.setText("完成日期 " + "暂无");
        } else {
            tvTime.setText("完成日期 " + dateTime);
        }

        // Hours and score are shown only when non-null, each after its fixed label, for example
        // "成绩 90".
        if (data.courseHours != null) {
            tvHour.setText("课程学时 " + data.courseHours);
        }

        if (data.score != null) {
            tvScore.setText("成绩 " + data.score);
        }

        // The click opens the course detail screen with the title "学习记录" and the record's
        // courseId, but only when courseHours is non-null.
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.courseHours != null) {
                    DYJYActivitySkipUtil.skipToCourseDetail(mActivity, "学习记录", data.courseId);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_learn_record;
    }
}
