/*
 * Shows each exam in a list with its dates, length and question counts, and picks a status badge
 * by comparing the current time with the exam's date window. A completed exam (examFlag "2") shows
 * a score chart, and a retake is offered through the owning fragment only while attempts remain
 * and the window is still open. Otherwise a coloured label shows whether the exam is in progress,
 * expired or not yet started. Each branch sets the visibility of both the chart and the label, so
 * a recycled row never keeps the state of the exam it showed before.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYExamListFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 考试列表
 */
public class DYJYExamListAdapter extends BaseRecyclerAdapter<ExamListReply.DataBean> {
    /**
     * Tapping the chart of a completed exam calls back into this fragment to open that exam again.
     */
    private DYJYExamListFragment fragment;

    public DYJYExamListAdapter(DYJYExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_exam;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ExamListReply.DataBean data) {
        ExamCircleChart chartShow = getView(holder, R.id.chart_show);
        RelativeLayout rlChartShow = getView(holder, R.id.rl_chart_show);

        TextView tvExamAgain = getView(holder, R.id.tv_exam_again);
        TextView tvChartOther = getView(holder, R.id.chart_other);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvHour = getView(holder, R.id.tv_hour);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTotalTime = getView(holder, R.id.tv_total_time);
        TextView tvSingleNum = getView(holder, R.id.tv_single_num);
        TextView tvMultiNum = getView(holder, R.id.tv_multi_num);
        tvTime.setText(String.format("开始时间 %s", CalendarUtil.getDate(data.startTime)));
        tvHour.setText(String.format("结束时间 %s", CalendarUtil.getDate(data.endTime)));
        tvTitle.setText(data.unifiedName);
        tvTotalTime.setText(String.format("%s分钟", data.examLength));
        tvSingleNum.setText(String.valueOf(data.radioCount));
        tvMultiNum.setText(String.valueOf(data.checkboxCount));

        long current = System.currentTimeMillis();
        // Calling with 0,0,0 for the start and 23,59,59 for the end makes the window run from the
        // start of the first day to the last second of the final day.
        long beginTime = CalendarUtil.getCalendarWithTime(data.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = CalendarUtil.getCalendarWithTime(data.endTime, 23, 59, 59).getTimeInMillis();
        if ("2".equals(data.examFlag)) {//已完成
            tvChartOther.setVisibility(View.GONE);
            rlChartShow.setVisibility(View.VISIBLE);
            chartShow.setProgress(data.userScore);
            chartShow.setPassScore(data.passScore);
            // Attempts left are examNum minus examNo; for example, 3 allowed and 1 taken gives
            // "剩余2次".
            int result = data.examNum - data.examNo;
            // A retake needs at least one attempt left and a current time before the end of the
            // window; otherwise the hint is hidden and the chart's click listener is cleared.
            if (result > 0 && (current < endTime)) {
                tvExamAgain.setVisibility(View.VISIBLE);
                tvExamAgain.setText(String.format("剩余%d次", result));
                rlChartShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.startExamListDetail(data, 1);
                    }
                });
            } else {
                tvExamAgain.setVisibility(View.GONE);
                rlChartShow.setOnClickListener(null);
            }

        } else {
            // Not completed and inside the window: a red badge reads "考试中" when examFlag is "1",
            // and "正在\n进行" for any other value.
            if (current >= beginTime && current < endTime) {//考试中
                tvChartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                // Before API 23 only the setTextAppearance overload that takes a Context exists,
                // so each badge branch splits on the SDK version.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    tvChartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
                } else {
                    tvChartOther.setTextAppearance(R.style.TextStyle_White_Normal);
                }
                tvChartOther.setText("1".equals(data.examFlag) ? "考试中" : "正在\n进行");
                tvChartOther.setBackgroundResource(R.drawable.dyjy_exam_red_shape);//红色背景
            } else {
                // Past the end of the window, an unfinished exam gets a grey "已过期" badge.
                if (current >= endTime) {
                    tvChartOther.setVisibility(View.VISIBLE);
                    rlChartShow.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        tvChartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_BlackLight_Normal);
                    } else {
                        tvChartOther.setTextAppearance(R.style.TextStyle_BlackLight_Normal);
                    }
                    tvChartOther.setText("已过期");
                    tvChartOther.setBackgroundResource(R.drawable.dyjy_exam_gray_shape);//灰色背景
                } else {
                    // The only case left is a current time before the start of the first day,
                    // shown as a green "未开始" badge.
                    tvChartOther.setVisibility(View.VISIBLE);
                    rlChartShow.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        tvChartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
                    } else {
                        tvChartOther.setTextAppearance(R.style.TextStyle_White_Normal);
                    }
                    tvChartOther.setText("未开始");
                    tvChartOther.setBackgroundResource(R.drawable.dyjy_exam_green_shape);//绿色背景
                }
            }
        }
    }
}
