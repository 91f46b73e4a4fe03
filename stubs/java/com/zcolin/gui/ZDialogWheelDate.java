// Stand-in for com.zcolin.gui.ZDialogWheelDate of the com.zcolin.gui UI library, which no registry
// here serves. Own code written from the callers: a dialog built in code with a title and three
// wheels (year, month, day; starting at today) that reports the chosen date when OK is pressed
// (month 1-12).
package com.zcolin.gui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 滚轮日期选择对话框
 */
public class ZDialogWheelDate extends ZDialog {

    private final TextView       tvTitle;
    private final NumberPicker   pickerYear;
    private final NumberPicker   pickerMonth;
    private final NumberPicker   pickerDay;
    private OnDateSubmitListener dateSubmitListener;

    public ZDialogWheelDate(Context context) {
        this(context, GuiViews.dialogPanel(context));
    }

    private ZDialogWheelDate(Context context, LinearLayout panel) {
        super(context, panel);
        tvTitle = GuiViews.dialogTitle(context);
        tvTitle.setVisibility(View.GONE);
        panel.addView(tvTitle);

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        int padding = GuiViews.dp(context, 12);
        wheels.setPadding(padding, padding, padding, padding);
        pickerYear = addWheel(wheels, year - 100, year + 50, year, "年");
        pickerMonth = addWheel(wheels, 1, 12, today.get(Calendar.MONTH) + 1, "月");
        pickerDay = addWheel(wheels, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH), "日");
        NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMaxDay();
            }
        };
        pickerYear.setOnValueChangedListener(updateDays);
        pickerMonth.setOnValueChangedListener(updateDays);
        panel.addView(wheels);

        panel.addView(GuiViews.divider(context, true));
        LinearLayout buttons = new LinearLayout(context);
        TextView btnCancel = GuiViews.dialogButton(context, "取消", false);
        TextView btnOk = GuiViews.dialogButton(context, "确定", true);
        buttons.addView(btnCancel);
        buttons.addView(GuiViews.divider(context, false));
        buttons.addView(btnOk);
        panel.addView(buttons);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateSubmitListener != null) {
                    dateSubmitListener.onClick(pickerYear.getValue(), pickerMonth.getValue(), pickerDay.getValue());
                }
                dismiss();
            }
        });
        getWindow().setLayout((int) (GuiViews.screenWidth(context) * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        TextView tvUnit = GuiViews.text(getContext(), 15, GuiViews.COLOR_TEXT);
        tvUnit.setText(unit);
        int padding = GuiViews.dp(getContext(), 6);
        tvUnit.setPadding(padding, 0, padding, 0);
        parent.addView(tvUnit);
        return picker;
    }

    private void updateMaxDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(pickerYear.getValue(), pickerMonth.getValue() - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (pickerDay.getValue() > maxDay) {
            pickerDay.setValue(maxDay);
        }
        pickerDay.setMaxValue(maxDay);
    }

    public ZDialogWheelDate setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ZDialogWheelDate setDataSubmitListener(OnDateSubmitListener listener) {
        this.dateSubmitListener = listener;
        return this;
    }

    /**
     * 选择日期的回调，month 为 1-12
     */
    public interface OnDateSubmitListener {
        void onClick(int year, int month, int day);
    }
}
