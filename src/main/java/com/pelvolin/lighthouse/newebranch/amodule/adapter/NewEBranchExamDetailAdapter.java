/*
 * Renders an exam as a list of questions, each with its option rows built fresh on every bind, and
 * records the user's answers directly in the bound data. The item's type picks both the row layout
 * (1 single choice, 2 multiple choice, anything else true/false) and the click behaviour. The
 * chosen answer is kept in data.optionId as one id or as comma-joined ids; a click rewrites it and
 * then redraws the whole list so checkOption can recolour every option. Only an adapter built with
 * stateFlag 1 attaches click listeners, so in any other state the answers are just displayed.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.Arrays;
import java.util.List;

public class NewEBranchExamDetailAdapter extends BaseRecyclerAdapter<ExamDetailReply.DataBean> {

    /**
     * Set once in the constructor; 1 makes options clickable, any other value makes the list
     * read-only.
     */
    private int stateFlag;

    public NewEBranchExamDetailAdapter(int stateFlag) {
        super();
        this.stateFlag = stateFlag;
    }

    @Override
    public int getItemViewType(int position) {
        ExamDetailReply.DataBean item = getItem(position);
        // The raw question type is passed through unchanged, so getItemLayoutId receives the same
        // 1/2/other value.
        return item.type;
    }

    @Override
    public void setUpData(final CommonHolder holder, final int position, final int viewType, final ExamDetailReply.DataBean data) {

        TextView tv_question = getView(holder, R.id.tv_question);

        final TextView tv_num = getView(holder, R.id.tv_num);
        final TextView tv_sign = getView(holder, R.id.tv_sign);
        tv_sign.setVisibility(View.VISIBLE);

        /** 包含选项的布局 */
        LinearLayout ll_layout = getView(holder, R.id.ll_layout);

        tv_question.setText("\t\t\t\t\t\t\t" + data.itemName);

        // Numbering is 1-based from the adapter position, so position 0 shows "1.".
        tv_num.setText((position + 1) + "." + "");
        tv_num.setVisibility(View.VISIBLE);

        // A recycled holder still holds the previous question's option rows; without clearing them
        // here, options from both questions would stack up.
        ll_layout.removeAllViews();

        List<ExamDetailReply.DataBean.ExamItemOptionsBean> examItemOptionsBeanList = data.examItemOptions;

        if (examItemOptionsBeanList != null) {

            for (int i = 0; i < examItemOptionsBeanList.size(); i++) {

                View view = View.inflate(holder.viewParent.getContext(), R.layout.view_dyjy_test_paper_item, null);

                final TextView tv_option_sign = view.findViewById(R.id.tv_option_sign);
                final TextView tv_option = view.findViewById(R.id.tv_option);

                final String optionId = data.examItemOptions.get(i).optionId;
                tv_option_sign.setText(data.examItemOptions.get(i).optionName);
                tv_option.setText(examItemOptionsBeanList.get(i).optionContent);

                // Colours this option from the answer currently stored on the question, so after
                // notifyDataSetChanged the highlight follows data.optionId.
                checkOption(data.optionId, examItemOptionsBeanList.get(i).optionId, tv_option_sign, tv_option);

                ll_layout.addView(view);

                final int viewId = i;

                View.OnClickListener onClickListener = null;
                //仅stateFlag为1时选项可点击
                if (stateFlag == 1) {
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //单选与判断
                            if (viewType == 1 || viewType == 3) {
                                //选中当前被点击的
                                for (int i = 0; i < data.examItemOptions.size(); i++) {
                                    if (viewId == i) {
                                        // The loop only matches when i equals viewId, so its
                                        // effect is to replace any earlier answer with this single
                                        // id.
                                        data.optionId = optionId;
                                    }
                                }

                            } else if (viewType == 2) { //多选
                                //拼接id
                                if (isIdsContainsId(data.optionId, optionId)) {    //如果有就删除,否则就拼接
                                    // Toggle: clicking a selected option removes it and clicking
                                    // an unselected one adds it, e.g. "3,5" plus a click on 5
                                    // gives "3", then a click on 7 gives "3,7".
                                    data.optionId = removeIdFromeIds(data.optionId, optionId);
                                } else {
                                    data.optionId = appendIdToIds(data.optionId, optionId);
                                }
                            }


                            // Redraws every row instead of only this one; that is enough because
                            // the new state lives in the data, not in the views.
                            notifyDataSetChanged();
                        }
                    };
                }

                view.setOnClickListener(onClickListener);
            }
        }

    }

    /**
     * 设置选项样式
     */
    public void checkOption(String realAnswerIds, String optionId, TextView tv_option_sign, TextView tv_option) {

        // A null answer draws every option gray. Selection is tested by exact id among the
        // comma-joined ids.
        if (realAnswerIds != null && Arrays.asList(realAnswerIds.split(",")).contains(optionId)) {
            /** 所选当前选项的样式 */
            tv_option_sign.setTextColor(Color.parseColor("#ffffff"));
            tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
            tv_option.setTextColor(Color.parseColor("#e60000"));

        } else {
            /** 未所选当前选项的样式 */
            tv_option_sign.setTextColor(Color.parseColor("#000000"));
            tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
            tv_option.setTextColor(Color.parseColor("#000000"));

        }

    }

    /**
     * Delegates the membership test to NewEBranchApiMgr, so it matches ids however that method
     * parses the joined string.
     */
    private boolean isIdsContainsId(String ids, String id) {
        return NewEBranchApiMgr.isIdsContainsId(ids, id);
    }

    /**
     * Rebuilds the string without every piece equal to id and then trims the trailing comma, e.g.
     * "3,5,7" minus "5" gives "3,7". Removing the only id gives "", not null. Null or empty input
     * is returned unchanged.
     */
    private String removeIdFromeIds(String ids, String id) {
        if (!TextUtils.isEmpty(ids)) {
            StringBuilder idsStr = new StringBuilder();
            String[] idsArr = ids.split(",");
            for (String idStr : idsArr) {
                if (idStr != null && !idStr.equals(id)) {
                    idsStr.append(idStr).append(",");
                }
            }

            if (idsStr.length() > 0) {
                idsStr.delete(idsStr.length() - 1, idsStr.length());
            }

            return idsStr.toString();
        }
        return ids;
    }

    /**
     * Does not check for duplicates, since the click handler calls it only after isIdsContainsId
     * has returned false. Example: null plus "5" gives "5", and "3" plus "5" gives "3,5".
     */
    private String appendIdToIds(String ids, String id) {
        if (ids != null && ids.length() > 0) {
            return ids + "," + id;
        } else {
            return id;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {

        if (viewType == 1) {
            return R.layout.view_new_ebranch_single_choice_layout;

        } else if (viewType == 2) {
            return R.layout.view_new_ebranch_multiple_choice_layout;

        } else {
            return R.layout.view_new_ebranch_judge_choice_layout;
        }

    }
}
