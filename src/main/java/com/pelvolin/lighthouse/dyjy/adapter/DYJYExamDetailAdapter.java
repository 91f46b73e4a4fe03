/*
 * Renders an exam's questions as a list in which each row's option rows are built in code for that
 * question's options and coloured by the answer string stored on the question bean. The row layout
 * comes from the question's examType: 1 gives a single-choice layout and any other value a
 * multiple-choice one. When stateFlag is 1, tapping an option rewrites the bean's comma-separated
 * optionIds and then rebinds every row, so the colouring always follows the bean. Other stateFlag
 * values show the answers without letting them change.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 考试详情
 */
public class DYJYExamDetailAdapter extends BaseRecyclerAdapter<ExamDetailReply.SubjectBean> {
    /**
     * Answering is enabled only when this is 1; any other value clears the option click listeners.
     */
    private int stateFlag;

    public DYJYExamDetailAdapter(int stateFlag) {
        this.stateFlag = stateFlag;
    }

    @Override
    public int getItemViewType(int position) {
        // The question's examType doubles as the view type, so getItemLayoutId receives it
        // directly.
        ExamDetailReply.SubjectBean subjectBean = getItem(position);
        return subjectBean.examType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.view_dyjy_single_choice_layout;
        } else {
            return R.layout.view_dyjy_multiple_choice_layout;
        }
    }

    @Override
    public void setUpData(CommonHolder holder, int position, final int viewType, final ExamDetailReply.SubjectBean data) {
        TextView tvQuestion = getView(holder, R.id.tv_question);
        TextView tvNum = getView(holder, R.id.tv_num);
        LinearLayout llLayout = getView(holder, R.id.ll_layout);
        // The title is indented with seven tab characters before the question text.
        tvQuestion.setText("\t\t\t\t\t\t\t" + data.examinationTitle);
        // Numbers are shown from one, so position 0 is labelled "1.".
        tvNum.setText((position + 1) + ".");
        // A recycled holder still holds the option rows of the question it showed before, so they
        // are removed before this question's options are added.
        llLayout.removeAllViews();
        final List<ExamDetailReply.SubjectBean.OptionsBean> options = data.options;
        for (int i = 0; i < options.size(); i++) {
            View itemView = null;
            itemView = View.inflate(holder.viewParent.getContext(), R.layout.view_dyjy_test_paper_item, null);
            TextView tvOptionSign = (TextView) itemView.findViewById(R.id.tv_option_sign);
            TextView tvOptionContent = (TextView) itemView.findViewById(R.id.tv_option);

            final String optionName = data.options.get(i).optionName;
            tvOptionSign.setText(optionName);
            tvOptionContent.setText(options.get(i).optionContent);

            // 标记已选选项
            checkOption(data.optionIds, options.get(i).optionName, tvOptionSign, tvOptionContent);

            llLayout.addView(itemView);

            if (stateFlag == 1) {
                final int temp = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewType == 1) {
                            for (int j = 0; j < data.options.size(); j++) {
                                // For a single-choice question the clicked option's name replaces
                                // the whole answer string, so at most one option stays selected.
                                if (temp == j) {
                                    data.optionIds = optionName;
                                }
                            }
                        } else {
                            // 包含 则清除optionName  不包含 则添加optionName
                            if (isIdsContainsId(data.optionIds, optionName)) {
                                data.optionIds = removeIdFromeIds(data.optionIds, optionName);
                            } else {
                                data.optionIds = appendIdToIds(data.optionIds, optionName);
                            }
                        }
                        // Rebinding all rows redraws the colours from the changed optionIds.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // The listener is cleared so a recycled row cannot keep a click handler from an
                // earlier answerable bind.
                itemView.setOnClickListener(null);
            }
        }
    }


    /**
     * 加载已选答案
     *
     * @param optionIds       已选答案
     * @param optionName      选项
     * @param tvOptionSign    选项文本
     * @param tvOptionContent 选项内容
     */
    public void checkOption(String optionIds, String optionName, TextView tvOptionSign,
                          TextView tvOptionContent) {
        // The test is a substring check on the whole answer string, and a null answer string marks
        // every option as unselected.
        if (optionIds != null && optionIds.contains(optionName)) {
            tvOptionSign.setTextColor(Color.parseColor("#ffffff"));
            tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
            tvOptionContent.setTextColor(Color.parseColor("#e60000"));
        } else {
            tvOptionSign.setTextColor(Color.parseColor("#000000"));
            tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
            tvOptionContent.setTextColor(Color.parseColor("#000000"));
        }
    }

    private boolean isIdsContainsId(String ids, String id) {
        // Membership is decided by DYJYApiMgr, so the toggle in setUpData depends on its rule for
        // the comma-separated string.
        return DYJYApiMgr.isIdsContainsId(ids, id);
    }

    private String removeIdFromeIds(String ids, String id) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(ids)) {
            return ids;
        } else {
            StringBuilder sb = new StringBuilder();
            String[] split = ids.split(",");
            for (String s : split) {
                // Each item that differs from id is kept with a trailing comma, so "A,B,C" with id
                // "B" builds "A,C,".
                if (s != null && !s.equals(id)) {
                    sb.append(s).append(",");
                }
            }
            // The final trailing comma is dropped, giving "A,C"; if every item matched, the
            // builder stays empty and "" is returned.
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            return sb.toString();
        }
    }

    private String appendIdToIds(String ids, String id) {
        // An empty or null list becomes just the new id, so no leading comma appears; otherwise
        // "A" plus "C" gives "A,C".
        if (ids == null || (ids.length() <= 0)) {
            return id;
        } else {
            return ids + "," + id;
        }
    }
}
