// Part of the stand-in for the com.zcolin.gui UI library, which no registry here serves: small
// package-private helpers that the stand-in widgets use to build their views in code (sizes,
// backgrounds with distinct pressed/selected states, dialog title/message/button parts).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GuiViews {

    static final int COLOR_TEXT       = Color.parseColor("#222222");
    static final int COLOR_TEXT_LIGHT = Color.parseColor("#666666");
    static final int COLOR_ACCENT     = Color.parseColor("#D32F2F");
    static final int COLOR_DIVIDER    = Color.parseColor("#E0E0E0");
    static final int COLOR_PRESSED    = Color.parseColor("#E6E6E6");

    private GuiViews() {
    }

    static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    static GradientDrawable roundRect(int color, float radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /**
     * 按下时变灰的背景
     */
    static Drawable pressedBackground(int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_PRESSED));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }

    static TextView text(Context context, float sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    static View divider(Context context, boolean horizontal) {
        View view = new View(context);
        view.setBackgroundColor(COLOR_DIVIDER);
        int px = Math.max(1, dp(context, 0.5f));
        view.setLayoutParams(horizontal ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px)
                : new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 对话框的标题
     */
    static TextView dialogTitle(Context context) {
        TextView title = text(context, 17, COLOR_TEXT);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        title.setPadding(padding, padding, padding, 0);
        return title;
    }

    /**
     * 对话框底部的按钮
     */
    static TextView dialogButton(Context context, String text, boolean primary) {
        TextView button = text(context, 16, primary ? COLOR_ACCENT : COLOR_TEXT_LIGHT);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        if (primary) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setBackground(pressedBackground(Color.TRANSPARENT));
        button.setClickable(true);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        return button;
    }

    /**
     * 白色圆角的对话框内容容器
     */
    static LinearLayout dialogPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(roundRect(Color.WHITE, dp(context, 8)));
        return panel;
    }
}
