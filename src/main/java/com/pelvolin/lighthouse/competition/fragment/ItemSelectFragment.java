/*
 * Bottom-sheet question picker for AnswerActivity. It shows "current/total" with a 1-based current
 * index and a six-column grid whose cells come from ItemSelectAdapter over the host's question
 * list. When a cell is tapped, the callback checks that every earlier question has a selected
 * option. In imitate and exam mode a gap blocks the jump with a toast; otherwise the host moves to
 * the 0-based question and the sheet dismisses.
 */
package com.pelvolin.lighthouse.competition.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.adapter.ItemSelectAdapter;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;

import java.util.List;

public class ItemSelectFragment extends BottomSheetDialogFragment {

    private int totalNum;
    private int currentIndex;
    private TextView title;
    private AnswerActivity anserActivity;
    private String type;
    private RecyclerView recyclerView;

    public static ItemSelectFragment newInstance(int totalNum, int currentIndex, String type) {
        ItemSelectFragment fragment = new ItemSelectFragment();
        Bundle arg = new Bundle();
        arg.putInt("totalNum", totalNum);
        arg.putInt("currentIndex", currentIndex);
        arg.putString("type", type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        totalNum = arguments.getInt("totalNum", 0);
        // 1-based, as ItemFragment passes curPos + 1.
        currentIndex = arguments.getInt("currentIndex", 0);
        type = arguments.getString("type", "");
        // The host must be AnswerActivity or this cast throws; it supplies the question list and
        // performs the jump.
        anserActivity = (AnswerActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_select, container, false);
        title = (TextView) view.findViewById(R.id.title);
        title.setText(currentIndex + "/" + totalNum);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        final List<EXAMBean.DataBean.SubjectInfoListBean> datas = anserActivity.getDatas();
        // The callback treats position as 1-based: the title shows it directly and onCurent
        // receives position - 1.
        ItemSelectAdapter itemSelectAdapter = new ItemSelectAdapter(getActivity(), totalNum, currentIndex, datas, new OnItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // every question before the target must already have an answer
                boolean selectAll = true;

                // Scans indices position-2 down to 0, which are the questions before the target.
                // For position 4 it checks 2, 1 and 0; for position 1 the loop does not run and
                // the jump is allowed. Each checked question needs a non-null option list.
                for (int i = position - 2; i >= 0; i--) {
                    boolean select = false;
                    EXAMBean.DataBean.SubjectInfoListBean subjectInfoListBean = datas.get(i);
                    for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : subjectInfoListBean.getOptionInfoList()) {
                        if (optionInfoListBean.isSelect()) {
                            select = true;
                            break;
                        }
                    }
                    if (!select) {
                        selectAll = false;
                        break;
                    }
                }


                // Outside imitate and exam the gap result is ignored, so any cell can be jumped
                // to.
                if (!selectAll && ("imitate".equals(type) || "exam".equals(type))) {
                    ToastUtil.toastShort("该题之前有未选择题目，不允许跳到该题");
                    return false;
                } else {
                    title.setText(position + "/" + totalNum);
                    // The host receives the 0-based index of the chosen question.
                    anserActivity.onCurent(position - 1);
                    ItemSelectFragment.this.dismiss();
                    return true;
                }

            }
        });
        recyclerView.setAdapter(itemSelectAdapter);
        return view;
    }

    public interface OnItemClickListener {
        /**
         * Returns true when the jump happened and the sheet was dismissed, and false when the jump
         * was refused and the sheet stays open.
         */
        boolean onItemClick(int position);
    }
}
