/*
 * A row view for one vote, offering three mutually exclusive choices at indices 0, 1 and 2, plus a
 * submit button. Tapping a choice selects it and clears the other two. Tapping submit reports the
 * selected index to the listener, or -1 when nothing is selected. setShowCommit switches between
 * an editable row and a read-only one. setSelectPosition restores an earlier choice.
 */
package com.pelvolin.lighthouse.newebranch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

public class VoteItem extends LinearLayout implements View.OnClickListener {
    private OnSubmitListener listener;
    private TextView         tvTitlePre;
    private TextView         tvTitle;
    /**
     * The array order fixes the reported indices. init fills it from tv_agree, tv_oppose and
     * tv_abstention, in that order.
     */
    private TextView[]       arrTv = new TextView[3];
    private TextView         tvCommit;

    public VoteItem(Context context) {
        this(context, null);
    }

    public VoteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_ebranch_orgdetail_vote_item, this);
        arrTv[0] = (TextView) findViewById(R.id.tv_agree);
        arrTv[1] = (TextView) findViewById(R.id.tv_oppose);
        arrTv[2] = (TextView) findViewById(R.id.tv_abstention);
        tvTitlePre = (TextView) findViewById(R.id.tv_title_pre);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCommit = (TextView) findViewById(R.id.tv_commit);

        tvCommit.setOnClickListener(this);
        for (TextView tv : arrTv) {
            tv.setOnClickListener(this);
        }
    }

    /**
     * Selects at most one choice. Any position outside 0..2, such as -1, clears all three.
     */
    public void setSelectPosition(int selectPosition) {
        for (int i = 0; i < arrTv.length; i++) {
            if (i == selectPosition) {
                arrTv[i].setSelected(true);
            } else {
                arrTv[i].setSelected(false);
            }
        }
    }

    /**
     * Hiding the submit button also disables the choices, so a read-only row cannot change its
     * selection.
     */
    public void setShowCommit(boolean isShowCommit) {
        tvCommit.setVisibility(isShowCommit ? View.VISIBLE : View.GONE);
        for (TextView tv : arrTv) {
            tv.setEnabled(isShowCommit);
        }
    }

    /**
     * 设置标题
     *
     * @param isNamed 是否记名，false表示 不记名
     */
    public void setTitle(String title, boolean isNamed, int index) {
        // index is zero-based, so index 0 shows "表决1".
        tvTitlePre.setText("表决" + (index + 1));
        tvTitle.setText(title + "(" + (isNamed ? "记名" : "不记名") + ")");
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitListener {
        void onClick(int selectPosition);
    }

    @Override
    public void onClick(View view) {
        if (view == tvCommit) {
            if (listener != null) {
                // Selection logic keeps at most one choice selected, so the first one found is the
                // only one.
                for (int i = 0; i < arrTv.length; i++) {
                    if (arrTv[i].isSelected()) {
                        listener.onClick(i);
                        return;
                    }
                }
                // Reported when no choice is selected. Nothing is reported at all when no listener
                // is set.
                listener.onClick(-1);
            }
        } else {
            for (TextView tv : arrTv) {
                if (tv == view) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
            }
        }
    }
}
