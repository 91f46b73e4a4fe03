/*
 * Draws a grid of numbered question buttons for an exam and tracks which question is current. In
 * review mode, which the hosting AnswerActivity reports, each button's background shows whether
 * the chosen options match the correct ones. Otherwise it marks the current question, the answered
 * ones and the unanswered ones. A tap passes the 1-based number to the listener, and if the
 * listener returns true, currentIndex moves and the old and new buttons are redrawn.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.fragment.ItemSelectFragment;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;

import java.util.List;

/**
 * 题目选择适配器
 */
public class ItemSelectAdapter extends RecyclerView.Adapter<ItemSelectAdapter.VH> {
    /**
     * This is the 1-based number of the current question, so its adapter position is currentIndex
     * - 1.
     */
    private int              currentIndex;
    /**
     * The item count comes from this number, not from the size of datas, so datas needs at least
     * totalNum entries for the answer checks.
     */
    private final int                    totalNum;
    private       ItemSelectFragment.OnItemClickListener listener;
    private final FragmentActivity       act;
    private final List<EXAMBean.DataBean.SubjectInfoListBean> datas;

    public ItemSelectAdapter(FragmentActivity act, int totalNum, int currentIndex, List<EXAMBean.DataBean.SubjectInfoListBean> datas, ItemSelectFragment.OnItemClickListener listener) {
        this.totalNum = totalNum;
        this.currentIndex = currentIndex;
        this.listener = listener;
        this.datas = datas;
        this.act = act;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.tv.setText((position + 1) + "");
        // The activity must be an AnswerActivity, or this cast throws.
        if (((AnswerActivity) act).getIsReview()) {
            if (isSelectRight(position)) {
                holder.tv.setTextColor(Color.WHITE);
                holder.tv.setBackgroundResource(R.drawable.bt_item_shape_actived);
            } else {
                holder.tv.setTextColor(Color.WHITE);
                holder.tv.setBackgroundResource(R.drawable.bt_item_shape_select);
            }
        } else {
            // For example, currentIndex 3 highlights position 2.
            if (position + 1 == currentIndex) {//当前选择项
                holder.tv.setTextColor(Color.WHITE);
                holder.tv.setBackgroundResource(R.drawable.bt_item_shape_select);
            } else if (isSelected(position)) {//已经做过的题
                holder.tv.setTextColor(Color.WHITE);
                holder.tv.setBackgroundResource(R.drawable.bt_item_shape_actived);
            } else {
                holder.tv.setTextColor(Color.BLACK);
                holder.tv.setBackgroundResource(R.drawable.bt_item_shape_unselect);
            }
        }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final value captured at bind time.
                if (listener.onItemClick(position + 1)) {
                    // oldIndex is taken before currentIndex changes. Moving from question 3 by
                    // tapping position 5 gives oldIndex 2 and currentIndex 6, and positions 5 and
                    // 2 are redrawn.
                    int oldIndex = currentIndex - 1;
                    currentIndex = position + 1;
                    notifyItemChanged(position);
                    notifyItemChanged(oldIndex);
                }
            }
        });
    }

    /**
     * 检查用户选择的答案是否正确
     */
    private boolean isSelectRight(int position) {
        // An answer is right when every option with isRight "1" is selected and every option with
        // "0" is not. Other values are ignored, and an empty option list counts as right.
        List<EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean> optionInfoList = datas.get(position).getOptionInfoList();
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean bean : optionInfoList) {
            if ((bean.isSelect() && "0".equals(bean.getIsRight()))
                    || (!bean.isSelect() && "1".equals(bean.getIsRight()))) {
                return false;
            }
        }
        return true;
    }

    private boolean isSelected(int position) {
        // A question counts as answered as soon as any one option is selected.
        List<EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean> optionInfoList = datas.get(position).getOptionInfoList();
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean bean : optionInfoList) {
            if (bean.isSelect()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return totalNum;
    }

    public static class VH extends RecyclerView.ViewHolder {

        public TextView tv;

        public VH(View itemView) {
            super(itemView);
            // The inflated item layout is itself the TextView.
            tv = (TextView) itemView;
        }
    }
}
