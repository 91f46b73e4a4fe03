// Stand-in for com.zcolin.gui.ZAlert of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: an alert dialog built in code that shows a message and
// one button; the submit listener decides whether the dialog closes (true closes it).
package com.zcolin.gui;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框（单按钮）
 */
public class ZAlert extends ZDialog {

    private final TextView         tvMessage;
    private final TextView         btnOk;
    private ZDialogSubmitInterface submitInterface;

    public static ZAlert instance(Context context) {
        return new ZAlert(context);
    }

    public ZAlert(Context context) {
        this(context, GuiViews.dialogPanel(context));
    }

    private ZAlert(Context context, LinearLayout panel) {
        super(context, panel);
        tvMessage = GuiViews.text(context, 15, GuiViews.COLOR_TEXT);
        int padding = GuiViews.dp(context, 20);
        tvMessage.setPadding(padding, padding, padding, padding);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setLineSpacing(0, 1.2f);
        tvMessage.setMaxLines(15);
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        panel.addView(tvMessage);
        panel.addView(GuiViews.divider(context, true));

        LinearLayout buttons = new LinearLayout(context);
        btnOk = GuiViews.dialogButton(context, "确定", true);
        buttons.addView(btnOk);
        panel.addView(buttons);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitInterface == null || submitInterface.submit()) {
                    dismiss();
                }
            }
        });
        getWindow().setLayout((int) (GuiViews.screenWidth(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ZAlert setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public ZAlert setBtnText(String text) {
        btnOk.setText(text);
        return this;
    }

    /**
     * false 时返回键和点击外部都不能关闭对话框
     */
    public ZAlert setIsCancelAble(boolean isCancelAble) {
        setCancelable(isCancelAble);
        setCanceledOnTouchOutside(isCancelAble);
        return this;
    }

    public ZAlert addSubmitListener(ZDialogSubmitInterface submitInterface) {
        this.submitInterface = submitInterface;
        return this;
    }
}
