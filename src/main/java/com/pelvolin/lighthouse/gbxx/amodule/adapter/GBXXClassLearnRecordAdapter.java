/*
 * Binds study-record rows showing a compulsory or elective flag, the course name, the completion
 * date as month and day, the hours earned and the score. Each of these is set only when its field
 * is non-null. Tapping the play control opens the course detail page from the activity given to
 * the constructor, with the title 学习记录 and the course id, but only for records that have course
 * hours.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.gbxx.util.GBXXActivitySkipUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 功能：学习记录
 */
public class GBXXClassLearnRecordAdapter extends BaseRecyclerAdapter<ClassStudyRecordListReply.DataBean> {

    /**
     * Activity used to launch the course detail page from a row's play control.
     */
    private Activity mActivity;
    public GBXXClassLearnRecordAdapter(Activity activity){
        mActivity=activity;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ClassStudyRecordListReply.DataBean data) {

        TextView tvCompulsoryFlag = getView(holder, R.id.tv_compulsory_flag);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvHour = getView(holder, R.id.tv_hour);
        TextView tvScore = getView(holder, R.id.tv_score);
        TextView tvPlay = getView(holder, R.id.tv_play);

        // A null flag leaves the label as it is; "1" shows 必修 and any other value shows 选修.
        if (data.compulsoryFlag != null) {
            if ("1".equals(data.compulsoryFlag)) {
                tvCompulsoryFlag.setText("必修");
            } else {
                tvCompulsoryFlag.setText("选修");
            }
        }
        if (data.courseName != null) {
            tvTitle.setText("\t\t\t\t\t" + data.courseName);
            tvTitle.requestLayout();
        }

        // endTime is parsed and shown as two-digit month and day with the 月 and 日 marks, after the
        // label 完成日期 (completion date).
        String time = CalendarUtil.getDateTime(CalendarUtil.getCalendar(data.endTime).getTime(), "MM月dd日");
        if (data != null){
            tvTime.setText("完成日期 " + time);
        }
        if (data.courseHours != null){
            tvHour.setText("所得学时 " + data.courseHours);
        }
        if (data.score != null){
            tvScore.setText("成绩 " + data.score);
        }
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a record whose courseHours is null does nothing.
                if (null!=data.courseHours){
                    GBXXActivitySkipUtil.skipToCourseDetail(mActivity,"学习记录",data.courseId);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_learn_record;
    }
}
