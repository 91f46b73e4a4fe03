// Stand-in for com.zcolin.gui.ZCheckTextView of the com.zcolin.gui UI library, which no registry
// here serves. Own code written from the callers: a switch drawn as a TextView ("开" on a red pill
// when checked, "关" on a grey one when not) that toggles on click and reports each change to a
// CheckedCallBack with status 1 (checked) or 0.
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 开关
 */
public class ZCheckTextView extends TextView {

    private boolean         isChecked;
    private CheckedCallBack checkedCallBack;

    public ZCheckTextView(Context context) {
        this(context, null);
    }

    public ZCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setMinWidth(GuiViews.dp(context, 52));
        int padH = GuiViews.dp(context, 12);
        int padV = GuiViews.dp(context, 4);
        setPadding(padH, padV, padH, padV);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        updateLook();
    }

    public boolean isChecked() {
        return isChecked;
    }

    void setCheckedCallBack(CheckedCallBack callBack) {
        this.checkedCallBack = callBack;
    }

    /**
     * 设置状态，状态改变时回调 CheckedCallBack
     */
    void setCheckedState(boolean checked) {
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        updateLook();
        if (checkedCallBack != null) {
            checkedCallBack.onCheckCallBack(this, checked ? 1 : 0);
        }
    }

    void toggle() {
        setCheckedState(!isChecked);
    }

    private void updateLook() {
        setText(isChecked ? "开" : "关");
        setTextColor(isChecked ? Color.WHITE : Color.parseColor("#555555"));
        setBackground(GuiViews.roundRect(isChecked ? GuiViews.COLOR_ACCENT : Color.parseColor("#DDDDDD"), GuiViews.dp(getContext(), 14)));
    }

    /**
     * 状态改变回调，checkStatus 1 为选中，0 为未选中
     */
    public interface CheckedCallBack {
        void onCheckCallBack(ZCheckTextView view, int checkStatus);
    }
}
