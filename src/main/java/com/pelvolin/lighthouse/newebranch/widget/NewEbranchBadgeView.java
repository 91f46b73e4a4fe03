/*
 * A red count badge built on TextView and laid over another view. The constructor styles it and
 * gives it top-end FrameLayout params. setTargetView puts it in a FrameLayout beside the target,
 * wrapping the target in a new FrameLayout if its parent is some other ViewGroup. setBadgeCount
 * sets the text and the visibility.
 */
package com.pelvolin.lighthouse.newebranch.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 未读数角标：挂在目标控件上（把目标控件包进一个 FrameLayout），显示红底白字的数量
 */
public class NewEbranchBadgeView extends TextView {

    public NewEbranchBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // 4dp converted to pixels by screen density, e.g. density 2.0 gives 8px; vertical padding
        // is zero, so the height follows the text.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E60012"));
        // Same density scaling as the padding, e.g. 9dp at density 3.0 is 27px.
        bg.setCornerRadius(9 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.TOP;
        setLayoutParams(lp);
    }

    /**
     * 设置数量，空或 "0" 时隐藏
     */
    public void setBadgeCount(String count) {
        setText(count);
        // Only null, empty or exactly "0" hide it; "00" or " 0" still show.
        setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? View.GONE : View.VISIBLE);
    }

    public void setBadgeGravity(int gravity) {
        // The cast relies on the FrameLayout params set in the constructor; any other params type
        // would throw ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    /**
     * 把角标放到目标控件上：目标控件原位置换成一个包着目标和角标的 FrameLayout
     */
    public void setTargetView(View target) {
        // Detaching first lets a later call move the badge; a null target just leaves it detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // Added last, so it is drawn over the target; a repeat call on the same target lands here,
        // because the target then sits in the container built below.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The container takes the target's index and layout params, so the surrounding layout
            // is unchanged; a target with no parent falls through both branches and gets no badge.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }
}
