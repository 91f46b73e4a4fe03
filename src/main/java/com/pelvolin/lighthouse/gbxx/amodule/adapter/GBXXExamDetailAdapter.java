/*
 * Renders the questions of an exam, one row per subject, and inflates that subject's options into
 * a container on each bind. The row layout comes from the subject's examType: 1 is single choice,
 * any other value multiple choice. Chosen answers live in each subject's optionIds, a
 * comma-separated string of option names. Clicks, enabled only when stateFlag is 1, edit that
 * string and rebind the whole list, and checkOption colours each option from it.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 描述：GBXXExamDetailAdapter 适配器
 */
public class GBXXExamDetailAdapter extends BaseRecyclerAdapter<ExamDetailReply.SubjectBean> {

    /**
     * Only the value 1 makes options clickable; any other value shows the stored answers
     * read-only.
     */
    private int stateFlag;

    public GBXXExamDetailAdapter(int stateFlag) {
        this.stateFlag = stateFlag;
    }

    @Override
    public int getItemViewType(int position) {
        ExamDetailReply.SubjectBean bean = getItem(position);
        // The view type is the subject's examType, which getItemLayoutId then receives directly.
        return bean.examType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 1) {//单选
            return R.layout.view_dyjy_single_choice_layout;
        } else {//多选
            return R.layout.view_dyjy_multiple_choice_layout;
        }
    }

    @Override
    public void setUpData(CommonHolder holder, int position, final int viewType, final ExamDetailReply.SubjectBean data) {
        TextView tvQuestion = getView(holder, R.id.tv_question);
        TextView tvNum = getView(holder, R.id.tv_num);
        LinearLayout llLayout = getView(holder, R.id.ll_layout);

        tvQuestion.setText("\t\t\t\t\t\t\t" + data.examinationTitle);
        tvNum.setText((position + 1) + ".");
        // The holder may be recycled from another question, so option rows from the previous bind
        // are cleared before the new ones are added.
        llLayout.removeAllViews();
        final List<ExamDetailReply.OptionsBean> list = data.options;
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(holder.viewParent.getContext(), R.layout.view_dyjy_test_paper_item, null);
            TextView tvOptionSign = (TextView) view.findViewById(R.id.tv_option_sign);
            TextView tvOption = (TextView) view.findViewById(R.id.tv_option);
            final String optionName = data.options.get(i).optionName;
            tvOptionSign.setText(optionName);
            tvOption.setText(list.get(i).optionContent);
            // Colours this option from the answers already stored in optionIds, so the highlight
            // survives every rebind.
            checkOption(data.optionIds, list.get(i).optionName, tvOptionSign, tvOption);
            llLayout.addView(view);
            final int temp = i;
            View.OnClickListener onClickListener = null;
            // When stateFlag is not 1 the listener stays null and the option row gets no click
            // handling.
            if (stateFlag == 1) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop matches only j equal to temp, so a single-choice click replaces
                        // optionIds with just this option's name and drops any earlier choice.
                        if (viewType == 1) {//单选
                            for (int j = 0; j < data.options.size(); j++) {
                                if (temp == j) {
                                    data.optionIds = optionName;
                                }
                            }
                        } else {//多选
                            // Multiple choice toggles: an option already in the list is removed,
                            // otherwise appended; for example "A,C" clicked on C becomes "A", and
                            // clicked on B becomes "A,C,B".
                            if (isIdsContainsId(data.optionIds, optionName)) {
                                data.optionIds = removeIdFromeIds(data.optionIds, optionName);
                            } else {
                                data.optionIds = appendIdToIds(data.optionIds, optionName);
                            }
                        }
                        // Rebinding every row re-inflates the options and recolours them through
                        // checkOption.
                        notifyDataSetChanged();
                    }
                };
            }
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Selected options get white sign text on the red shape and red option text; all others get
     * black text on the gray shape. A null optionIds means nothing is selected.
     */
    public void checkOption(String optionIds, String optionName, TextView tvOptionSign, TextView tvOption) {
        if (optionIds != null && optionIds.contains(optionName)) {
            tvOptionSign.setTextColor(Color.parseColor("#ffffff"));
            tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
            tvOption.setTextColor(Color.parseColor("#e60000"));
        } else {
            tvOptionSign.setTextColor(Color.parseColor("#000000"));
            tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
            tvOption.setTextColor(Color.parseColor("#000000"));
        }
    }


    /* 多选操作 */

    /**
     * @param ids 用逗号隔开的字符串
     * @param id  字符串中的某一个
     * @return 判断ids字符串中是否包含id字符串
     */
    private boolean isIdsContainsId(String ids, String id) {
        return GBXXApiMgr.isIdsContainsId(ids, id);
    }

    /**
     * @param ids 用逗号隔开的字符串
     * @param id  字符串中的某一个
     * @return 从ids字符串中移除id，并返回最后的ids字符串
     */
    private String removeIdFromeIds(String ids, String id) {
        // Null or empty ids is returned unchanged. Otherwise the ids are split on commas, every
        // part not equal to id is rejoined, and the trailing comma is dropped: "A,B,C" without "B"
        // gives "A,C", and "B" without "B" gives an empty string.
        if (!TextUtils.isEmpty(ids)) {
            StringBuilder idStr = new StringBuilder();
            String[] tempStr = ids.split(",");
            for (String temp : tempStr) {
                if (temp != null && !temp.equals(id)) {
                    idStr.append(temp).append(",");
                }
            }
            if (idStr.length() > 0) {
                idStr.delete(idStr.length() - 1, idStr.length());
            }
            ids = idStr.toString();
        }
        return ids;
    }

    /**
     * @param ids ids用逗号隔开的字符串
     * @param id  字符串中的某一个
     * @return 将id追加到ids字符串后，并返回最后的ids字符串
     */
    private String appendIdToIds(String ids, String id) {
        // No duplicate check is made here; the caller appends only after isIdsContainsId returned
        // false. Null or empty ids becomes id alone, so no leading comma appears.
        if (ids != null && ids.length() > 0) {
            ids += "," + id;
        } else {
            ids = id;
        }
        return ids;
    }
}
