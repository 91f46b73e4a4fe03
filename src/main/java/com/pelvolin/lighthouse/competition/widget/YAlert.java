/*
 * Dialog with one message and one confirm button, built on ZDialog from a layout the caller gives.
 * Its width is set to 80% of the screen. The setters return this, so calls chain. A confirm click
 * asks the optional submit callback and closes the dialog only when there is no callback or it
 * returns true.
 */
package com.pelvolin.lighthouse.competition.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.zcolin.gui.ZDialog;

/**
 * 单按钮提示框，布局由子类给出（需有 id 为 tv_message、btn_ok 的 TextView）。
 * 确定回调返回 true 时关闭对话框。
 */
public class YAlert extends ZDialog {

    private TextView               tvMessage;
    private TextView               btnOk;
    private ZDialogSubmitInterface submitInterface;

    public YAlert(Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
        // findViewById returns null if the layout lacks these ids, and the setOnClickListener call
        // below would then throw.
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitInterface == null || submitInterface.submit()) {
                    dismiss();
                }
            }
        });
        // Width example: a 1080-pixel-wide screen gives 864; the height follows the content.
        setLayout((int) (ScreenUtil.getScreenWidth(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public YAlert setMessage(CharSequence message) {
        tvMessage.setText(message);
        return this;
    }

    /**
     * false 时返回键和点击外部都不能关闭对话框
     */
    public YAlert setIsCancelAble(boolean isCancelAble) {
        setCancelable(isCancelAble);
        setCanceledOnTouchOutside(isCancelAble);
        return this;
    }

    /**
     * Replaces any earlier listener; passing null makes a click simply close the dialog.
     */
    public YAlert addSubmitListener(ZDialogSubmitInterface submitInterface) {
        this.submitInterface = submitInterface;
        return this;
    }
}
