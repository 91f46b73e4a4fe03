/*
 * Binds exam list rows: the start and end dates, exam name, length and three counts, then a status
 * area chosen from status and isExam. For a taken exam the row shows a circle chart of userScore
 * against passScore and forwards taps on it to the registered OnClickGoTODetaiListener. Otherwise
 * a styled text badge marks the exam as in progress, expired or not started.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOnlineExamListFragment;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 在线考试列表适配器
 */

public class DYJYExamListAdapter extends BaseRecyclerAdapter<ExamListReply.DataBean> {

    private NewEBranchOnlineExamListFragment fragment;
    /**
     * The single listener for chart taps, set through setOnClickGoTODetaiListener; while it is
     * null, taps do nothing.
     */
    private OnClickGoTODetaiListener onClickGoTODetaiListener;

    public DYJYExamListAdapter(NewEBranchOnlineExamListFragment onlineExamListFragment) {
        super();
        this.fragment = onlineExamListFragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_online_exam;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ExamListReply.DataBean data) {

        // All views are looked up before the null check. Every status branch below sets the
        // visibility of both chartOther and layout_chart, so a recycled row never shows the chart
        // and the badge together.
        ExamCircleChart examCircleChart = (ExamCircleChart) getView(holder, R.id.chart_show);
        RelativeLayout layout_chart = (RelativeLayout) getView(holder, R.id.rl_chart_show);
        TextView retestTv = (TextView) getView(holder, R.id.tv_exam_again);
        TextView chartOther = (TextView) getView(holder, R.id.chart_other);
        TextView tv_start_time = (TextView) getView(holder, R.id.tv_time);
        TextView tv_end_time = (TextView) getView(holder, R.id.tv_hour);
        TextView tv_title = (TextView) getView(holder, R.id.tv_title);
        TextView tv_total_time = (TextView) getView(holder, R.id.tv_total_time);
        TextView tv_single_num = (TextView) getView(holder, R.id.tv_single_num);
        TextView tv_multi_num = (TextView) getView(holder, R.id.tv_multi_num);
        TextView tv_judge_num = (TextView) getView(holder, R.id.tv_judge_num);
        if (data == null) {
            return;
        }
        // The start time goes into the tv_time view and the end time into tv_hour, both formatted
        // by CalendarUtil.getDate.
        tv_start_time.setText(String.format("开始时间%s", CalendarUtil.getDate(data.startTime)));
        tv_end_time.setText(String.format("结束时间%s", CalendarUtil.getDate(data.endTime)));
        // A null or empty exam name shows as blank text.
        tv_title.setText(TextUtils.isEmpty(data.examName) ? "" : data.examName);
        // examLength is inserted as-is in front of the minutes unit, so 60 shows as 60 followed by
        // that unit.
        tv_total_time.setText(String.format("%s分钟", data.examLength));
        // scount, mcount and jcount are shown as plain text through String.valueOf.
        tv_single_num.setText(String.valueOf(data.scount));
        tv_multi_num.setText(String.valueOf(data.mcount));
        tv_judge_num.setText(String.valueOf(data.jcount));
        // A status of 1 means in progress and 2 means ended; any other value, including null,
        // falls through to the not-started badge.
        if ("1".equals(data.status)) {//正在进行
            // An isExam of 1 means the user has taken the exam, and the score chart replaces the
            // text badge.
            if (1 == data.isExam) {//已考试
                if ("1".equals(data.isPass)) {
                    retestTv.setText("通过");
                } else {
                    retestTv.setText("未通过");
                }
                chartOther.setVisibility(View.GONE);
                layout_chart.setVisibility(View.VISIBLE);
                examCircleChart.setProgress(data.userScore);
                examCircleChart.setPassScore(data.passScore);
                // The pass or fail text is set, but the view stays INVISIBLE and keeps its layout
                // space.
                retestTv.setVisibility(View.INVISIBLE);
                // The click listener captures this row's data item; the tap is dropped while no
                // listener is registered.
                layout_chart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickGoTODetaiListener != null) {
                            onClickGoTODetaiListener.goDetail(data);
                        }
                    }
                });
            } else {//未考试
                chartOther.setVisibility(View.VISIBLE);
                layout_chart.setVisibility(View.GONE);
                // Below API 23 the two-argument setTextAppearance is used, because the
                // single-argument form exists only from API 23.
                if (Build.VERSION.SDK_INT < 23) {
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
                } else {
                    chartOther.setTextAppearance(R.style.TextStyle_White_Normal);
                }
                chartOther.setText("正在\n进行");
                chartOther.setBackgroundResource(R.drawable.dyjy_exam_red_shape);
            }

        } else if ("2".equals(data.status)) {//已结束
            // Taken exams that have ended get the same chart handling as in-progress ones; ended
            // exams differ only when they were not taken.
            if (1 == data.isExam) {//已考试
                if ("1".equals(data.isPass)) {
                    retestTv.setText("通过");
                } else {
                    retestTv.setText("未通过");
                }
                chartOther.setVisibility(View.GONE);
                layout_chart.setVisibility(View.VISIBLE);
                examCircleChart.setProgress(data.userScore);
                examCircleChart.setPassScore(data.passScore);
                retestTv.setVisibility(View.INVISIBLE);
                layout_chart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickGoTODetaiListener != null) {
                            onClickGoTODetaiListener.goDetail(data);
                        }
                    }
                });
            } else {//未考试
                // An ended exam the user never took gets the gray expired badge with the light
                // black text style.
                chartOther.setVisibility(View.VISIBLE);
                layout_chart.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 23) {
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_BlackLight_Normal);
                } else {
                    chartOther.setTextAppearance(R.style.TextStyle_BlackLight_Normal);
                }
                chartOther.setText("已过期");
                chartOther.setBackgroundResource(R.drawable.dyjy_exam_gray_shape);
            }

        } else {//未开始
            // A not-started exam gets the green badge with white text, whatever isExam holds.
            chartOther.setVisibility(View.VISIBLE);
            layout_chart.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < 23) {
                chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
            } else {
                chartOther.setTextAppearance(R.style.TextStyle_White_Normal);
            }
            chartOther.setText("未开始");
            chartOther.setBackgroundResource(R.drawable.dyjy_exam_green_shape);
        }

    }

    /**
     * Replaces any earlier listener; passing null stops chart taps from being forwarded.
     */
    public void setOnClickGoTODetaiListener(OnClickGoTODetaiListener onClickGoTODetaiListener) {

        this.onClickGoTODetaiListener = onClickGoTODetaiListener;
    }

    /**
     * Receives the data item whose score chart was tapped.
     */
    public interface OnClickGoTODetaiListener {
        void goDetail(ExamListReply.DataBean bean);
    }
}
