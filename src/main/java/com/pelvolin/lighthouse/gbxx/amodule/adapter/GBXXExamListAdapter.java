/*
 * Binds the exam list, showing each exam's dates, duration and question counts plus either a score
 * chart or a status badge. setUpData compares the current time against bounds built from startTime
 * and endTime and picks one of four states. An examFlag of "2" takes precedence over the time
 * checks. Retake clicks are handed to the owning GBXXExamListFragment through startExamListDetail.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXExamListFragment;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 描述：GBXXExamListAdapter 适配器
 */
public class GBXXExamListAdapter extends BaseRecyclerAdapter<ExamListReply.DataBean> {

    /**
     * Receives retake requests from the score chart click.
     */
    private GBXXExamListFragment fragment;

    public GBXXExamListAdapter(GBXXExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_exam;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, final int viewType, final ExamListReply.DataBean data) {
        final ExamCircleChart chartShow = getView(holder, R.id.chart_show);
        RelativeLayout rlView = getView(holder, R.id.rl_chart_show);
        TextView tvNum = getView(holder, R.id.tv_exam_again);
        TextView tvType = getView(holder, R.id.chart_other);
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

        long currentTime = System.currentTimeMillis();
        // The start bound is requested with 0, 0, 0 and the end bound with 23, 59, 59 as the time
        // arguments; the branches below compare the resulting millis with the current time.
        long startTime = CalendarUtil.getCalendarWithTime(data.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = CalendarUtil.getCalendarWithTime(data.endTime, 23, 59, 59).getTimeInMillis();

        // An examFlag of "2" shows the score chart regardless of the time bounds; the chart gets
        // userScore and passScore.
        if ("2".equals(data.examFlag)) {
            tvType.setVisibility(View.GONE);
            rlView.setVisibility(View.VISIBLE);
            chartShow.setProgress(data.userScore);
            chartShow.setPassScore(data.passScore);
            // Remaining attempts are examNum minus examNo: for example, 3 allowed and 1 taken
            // leaves 2, shown as 剩余2次. A retake is offered only while this is positive and the end
            // bound has not passed.
            int remainingNum = data.examNum - data.examNo;
            if (remainingNum > 0 && currentTime < endTime) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(String.format("剩余%d次", remainingNum));
                rlView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.startExamListDetail(data, 1);
                    }
                });
            } else {
                tvNum.setVisibility(View.GONE);
                // Clearing the listener matters because rows are recycled and may carry a retake
                // listener from another exam.
                rlView.setOnClickListener(null);
            }
        } else if (currentTime < endTime && currentTime >= startTime) {
            tvType.setVisibility(View.VISIBLE);
            rlView.setVisibility(View.GONE);
            // The setTextAppearance overload that takes a Context serves API levels below 23,
            // where the single-argument form does not exist.
            if (Build.VERSION.SDK_INT < 23) {
                tvType.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
            } else {
                tvType.setTextAppearance(R.style.TextStyle_White_Normal);
            }
            tvType.setText("1".equals(data.examFlag) ? "考试中" : "正在\n进行");
            tvType.setBackgroundResource(R.drawable.dyjy_exam_red_shape);
        } else if (currentTime >= endTime) {
            tvType.setVisibility(View.VISIBLE);
            rlView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < 23) {
                tvType.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_BlackLight_Normal);
            } else {
                tvType.setTextAppearance(R.style.TextStyle_BlackLight_Normal);
            }
            tvType.setText("已过期");
            tvType.setBackgroundResource(R.drawable.dyjy_exam_gray_shape);
        } else {
            tvType.setVisibility(View.VISIBLE);
            rlView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < 23) {
                tvType.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
            } else {
                tvType.setTextAppearance(R.style.TextStyle_White_Normal);
            }
            tvType.setText("未开始");
            tvType.setBackgroundResource(R.drawable.dyjy_exam_green_shape);
        }
    }
}
