/*
 * A LinearLayout that inflates one vote row: three choice labels, a numbered title and a submit
 * label. The choice labels work as a single-select group through their selected state, which
 * setSelectPosition sets from outside and taps set from inside. Tapping submit reports the
 * selected index to the OnSubmitListener, or -1 if nothing is selected. setShowCommit hides submit
 * and disables the choices together, so one call turns the row read-only.
 */
package com.pelvolin.lighthouse.ebranch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

/**
 * @description 组织详情投票Item
 */
public class VoteItem extends LinearLayout implements View.OnClickListener {
    private TextView tvTitlePre, tvTitle, tvCommit;
    /**
     * Index 0 is tv_agree, 1 is tv_oppose and 2 is tv_abstention; these indices are what
     * setSelectPosition accepts and what the listener receives.
     */
    private TextView[] arrTv = new TextView[3];

    private OnSubmitListener listener;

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

        for (TextView item : arrTv) {
            item.setOnClickListener(this);
        }
    }

    /**
     * A position outside 0–2, such as -1, matches no label and so clears all three.
     */
    public void setSelectPosition(int position) {
        for (int i = 0; i < arrTv.length; i++) {
            if (i == position) {
                arrTv[i].setSelected(true);
            } else {
                arrTv[i].setSelected(false);
            }
        }
    }

    public void setShowCommit(boolean isShow) {
        tvCommit.setVisibility(isShow ? VISIBLE : GONE);

        for (int i = 0; i < arrTv.length; i++) {
            // Disabled labels no longer deliver clicks, so hiding submit also freezes the current
            // selection.
            arrTv[i].setEnabled(isShow);
        }
    }

    public void setTitle(String title, boolean isNameVote, int itemPosition) {
        // itemPosition is zero-based: 0 shows "表决1".
        tvTitlePre.setText("表决" + (itemPosition + 1));
        tvTitle.setText(title + "(" + (isNameVote ? "记名" : "不记名") + ")");
    }

    public void setOnSubmitListener(OnSubmitListener l) {
        listener = l;
    }

    @Override public void onClick(View v) {
        if (v == tvCommit) {
            if (listener != null) {
                // Both selection paths leave at most one label selected, so the first match is the
                // only one.
                for (int i = 0; i < arrTv.length; i++) {
                    if (arrTv[i].isSelected()) {
                        listener.onClick(i);
                        return;
                    }
                }
                // No label is selected here. When no listener is set, a submit tap does nothing at
                // all.
                listener.onClick(-1);
            }
        } else {
            // Only tvCommit and the three choice labels have this listener, so any other click is
            // one of the choices.
            for (TextView item : arrTv) {
                if (item == v) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
    }

    public interface OnSubmitListener {
        void onClick(int position);
    }
}
