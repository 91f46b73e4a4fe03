// Stand-in for com.zcolin.gui.ZConfirm of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: a confirm dialog with title, message and OK / cancel
// buttons, built in code, or drawn from a layout given by a subclass (ids tv_title, tv_message,
// btn_ok, btn_cancel). The listeners decide whether the dialog closes (true closes it).
package com.zcolin.gui;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框
 */
public class ZConfirm extends ZDialog {

    private TextView               tvTitle;
    private TextView               tvMessage;
    private TextView               btnOk;
    private TextView               btnCancel;
    private ZDialogSubmitInterface submitInterface;
    private ZDialogCancelInterface cancelInterface;
    private boolean                isBuiltInCode;

    public static ZConfirm instance(Context context) {
        return new ZConfirm(context);
    }

    public ZConfirm(Context context) {
        this(context, new Parts(context));
    }

    private ZConfirm(Context context, Parts parts) {
        super(context, parts.panel);
        isBuiltInCode = true;
        tvTitle = parts.title;
        tvMessage = parts.message;
        btnOk = parts.ok;
        btnCancel = parts.cancel;
        getWindow().setLayout((int) (GuiViews.screenWidth(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        initListeners();
    }

    /**
     * 使用自定义布局，布局中需有 id 为 tv_title、tv_message、btn_ok、btn_cancel 的 TextView/Button
     */
    public ZConfirm(Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
        tvTitle = findByName("tv_title");
        tvMessage = findByName("tv_message");
        btnOk = findByName("btn_ok");
        btnCancel = findByName("btn_cancel");
        initListeners();
    }

    /**
     * 代码生成的默认界面：标题、消息、取消 | 确定
     */
    private static class Parts {
        final LinearLayout panel;
        final TextView     title;
        final TextView     message;
        final TextView     cancel;
        final TextView     ok;

        Parts(Context context) {
            panel = GuiViews.dialogPanel(context);
            title = GuiViews.dialogTitle(context);
            title.setVisibility(View.GONE);
            panel.addView(title);

            message = GuiViews.text(context, 15, GuiViews.COLOR_TEXT);
            int padding = GuiViews.dp(context, 20);
            message.setPadding(padding, padding, padding, padding);
            message.setGravity(Gravity.CENTER);
            message.setLineSpacing(0, 1.2f);
            message.setMaxLines(15);
            message.setMovementMethod(new ScrollingMovementMethod());
            panel.addView(message);

            panel.addView(GuiViews.divider(context, true));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            cancel = GuiViews.dialogButton(context, "取消", false);
            ok = GuiViews.dialogButton(context, "确定", true);
            buttons.addView(cancel);
            buttons.addView(GuiViews.divider(context, false));
            buttons.addView(ok);
            panel.addView(buttons);
        }
    }

    private TextView findByName(String idName) {
        int id = getContext().getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (TextView) findViewById(id);
    }

    private void initListeners() {
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitInterface == null || submitInterface.submit()) {
                        dismiss();
                    }
                }
            });
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelInterface == null || cancelInterface.cancel()) {
                        dismiss();
                    }
                }
            });
        }
    }

    public ZConfirm setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
            if (isBuiltInCode) {
                tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
        }
        return this;
    }

    public ZConfirm setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
        return this;
    }

    public ZConfirm setOKBtnText(String text) {
        if (btnOk != null) {
            btnOk.setText(text);
        }
        return this;
    }

    public ZConfirm setCancelBtnText(String text) {
        if (btnCancel != null) {
            btnCancel.setText(text);
        }
        return this;
    }

    /**
     * false 时返回键和点击外部都不能关闭对话框
     */
    public ZConfirm setIsCancelAble(boolean isCancelAble) {
        setCancelable(isCancelAble);
        setCanceledOnTouchOutside(isCancelAble);
        return this;
    }

    public ZConfirm addSubmitListener(ZDialogSubmitInterface submitInterface) {
        this.submitInterface = submitInterface;
        return this;
    }

    public ZConfirm addCancelListener(ZDialogCancelInterface cancelInterface) {
        this.cancelInterface = cancelInterface;
        return this;
    }
}
