// Stand-in for com.zcolin.gui.ZKeyValueView of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: a settings row (a RelativeLayout) with a key on the
// left (android:text in the layout), a value to its right and an arrow at the right edge.
package com.zcolin.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 键值行：左边 key（布局中用 android:text 设置），右边 value 和箭头
 */
public class ZKeyValueView extends RelativeLayout {

    private final TextView  tvKey;
    private final TextView  tvValue;
    private final ImageView ivArrow;

    public ZKeyValueView(Context context) {
        this(context, null);
    }

    public ZKeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padH = GuiViews.dp(context, 15);
        int gap = GuiViews.dp(context, 8);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padH, getPaddingTop(), padH, getPaddingBottom());
        }
        setMinimumHeight(GuiViews.dp(context, 48));
        if (getBackground() == null) {
            setBackground(GuiViews.pressedBackground(Color.WHITE));
        }

        tvKey = GuiViews.text(context, 15, GuiViews.COLOR_TEXT);
        tvKey.setId(View.generateViewId());
        LayoutParams keyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        keyParams.addRule(ALIGN_PARENT_LEFT);
        keyParams.addRule(CENTER_VERTICAL);
        addView(tvKey, keyParams);

        ivArrow = new ImageView(context);
        ivArrow.setId(View.generateViewId());
        ivArrow.setImageDrawable(new GuiGlyph(GuiGlyph.ARROW, GuiViews.dp(context, 16), Color.parseColor("#999999")));
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(ALIGN_PARENT_RIGHT);
        arrowParams.addRule(CENTER_VERTICAL);
        arrowParams.leftMargin = gap;
        addView(ivArrow, arrowParams);

        tvValue = GuiViews.text(context, 14, Color.parseColor("#777777"));
        tvValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.addRule(RIGHT_OF, tvKey.getId());
        valueParams.addRule(LEFT_OF, ivArrow.getId());
        valueParams.addRule(CENTER_VERTICAL);
        valueParams.leftMargin = gap;
        addView(tvValue, valueParams);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            tvKey.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setValueText(String value) {
        tvValue.setText(value);
    }

    /**
     * value 的 TextView（其 LayoutParams 为 RelativeLayout.LayoutParams）
     */
    public TextView getTvValue() {
        return tvValue;
    }

    public ImageView getIvArrow() {
        return ivArrow;
    }
}
