// Stand-in for com.zcolin.gui.ZKeyValueEditView of the com.zcolin.gui UI library, which no registry
// here serves. Own code written from the callers: a row with a key on the left (android:text in the
// layout) and an EditText for the value (android:hint gives its hint).
package com.zcolin.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可编辑的键值行
 */
public class ZKeyValueEditView extends LinearLayout {

    private final TextView tvKey;
    private final EditText etValue;

    public ZKeyValueEditView(Context context) {
        this(context, null);
    }

    public ZKeyValueEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padH = GuiViews.dp(context, 15);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padH, getPaddingTop(), padH, getPaddingBottom());
        }
        setMinimumHeight(GuiViews.dp(context, 48));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        tvKey = GuiViews.text(context, 15, GuiViews.COLOR_TEXT);
        addView(tvKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        etValue = new EditText(context);
        etValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etValue.setTextColor(GuiViews.COLOR_TEXT);
        etValue.setHintTextColor(Color.parseColor("#AAAAAA"));
        etValue.setSingleLine(true);
        etValue.setBackground(null);
        etValue.setPadding(GuiViews.dp(context, 12), 0, 0, 0);
        addView(etValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (attrs != null) {
            // 按属性 id 升序：android:text, android:hint
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            tvKey.setText(a.getText(0));
            etValue.setHint(a.getText(1));
            a.recycle();
        }
    }

    public void setKeyText(String key) {
        tvKey.setText(key);
    }

    public void setValueText(String value) {
        etValue.setText(value);
    }

    public void setValueHintText(String hint) {
        etValue.setHint(hint);
    }

    /**
     * 设置输入框光标位置
     */
    public void setSelection(int index) {
        etValue.setSelection(Math.max(0, Math.min(index, etValue.length())));
    }

    public String getValueText() {
        return etValue.getText().toString();
    }

    public EditText getEtValue() {
        return etValue;
    }
}
