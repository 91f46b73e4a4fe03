// Stand-in for com.zcolin.gui.ZKeySwitchView of the com.zcolin.gui UI library, which no registry
// here serves. Own code written from the callers: a settings row with a key on the left
// (android:text / android:checked in the layout) and a ZCheckTextView switch on the right; a click
// anywhere on the row toggles the switch.
package com.zcolin.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 带开关的键值行
 */
public class ZKeySwitchView extends RelativeLayout {

    private final TextView       tvKey;
    private final ZCheckTextView checkView;

    public ZKeySwitchView(Context context) {
        this(context, null);
    }

    public ZKeySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padH = GuiViews.dp(context, 15);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padH, getPaddingTop(), padH, getPaddingBottom());
        }
        setMinimumHeight(GuiViews.dp(context, 48));
        if (getBackground() == null) {
            setBackground(GuiViews.pressedBackground(Color.WHITE));
        }

        checkView = new ZCheckTextView(context);
        checkView.setId(View.generateViewId());
        LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkParams.addRule(ALIGN_PARENT_RIGHT);
        checkParams.addRule(CENTER_VERTICAL);
        addView(checkView, checkParams);

        tvKey = GuiViews.text(context, 15, GuiViews.COLOR_TEXT);
        LayoutParams keyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        keyParams.addRule(ALIGN_PARENT_LEFT);
        keyParams.addRule(LEFT_OF, checkView.getId());
        keyParams.addRule(CENTER_VERTICAL);
        addView(tvKey, keyParams);

        if (attrs != null) {
            // 按属性 id 升序：android:checked, android:text
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked, android.R.attr.text});
            checkView.setCheckedState(a.getBoolean(0, false));
            tvKey.setText(a.getText(1));
            a.recycle();
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView.toggle();
            }
        });
    }

    public void setKeyText(String key) {
        tvKey.setText(key);
    }

    /**
     * 设置开关状态，状态改变时回调 setOncheckedListener 设置的监听
     */
    public void setChecked(boolean checked) {
        checkView.setCheckedState(checked);
    }

    public boolean isChecked() {
        return checkView.isChecked();
    }

    public void setOncheckedListener(ZCheckTextView.CheckedCallBack callBack) {
        checkView.setCheckedCallBack(callBack);
    }
}
