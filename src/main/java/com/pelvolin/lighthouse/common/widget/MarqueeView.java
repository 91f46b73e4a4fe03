/*
 * A ViewFlipper that turns a list of strings into one single-line, end-ellipsized TextView per
 * entry. It slides them upward every 3000 ms, and each slide takes 500 ms. Every item reports taps
 * to an optional listener, passing its list position and its view.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖直滚动的公告栏：每条一行，定时向上翻到下一条
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL  = 3000;
    private static final int ANIM_TIME = 500;

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Offsets are relative to the view's own height: the incoming item rises from one height
        // below into place, while the outgoing item moves one height up.
        setInAnimation(newAnim(1f, 0f));
        setOutAnimation(newAnim(0f, -1f));
    }

    private Animation newAnim(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_TIME);
        return anim;
    }

    /**
     * 显示这些文字并开始滚动（只有一条时不滚动）
     */
    public void startWithList(List<String> list) {
        // Stopping and clearing first allows the method to be called again with a new list. A null
        // or empty list leaves the view blank and not flipping.
        stopFlipping();
        removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            addView(createItem(list.get(i), i));
        }
        // With a single item no flipping starts, so that item stays in place without animation.
        if (list.size() > 1) {
            startFlipping();
        }
    }

    private TextView createItem(String text, final int position) {
        final TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after startWithList still
                // receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, tv);
                }
            }
        });
        return tv;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
