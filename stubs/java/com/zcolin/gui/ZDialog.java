// Stand-in for com.zcolin.gui.ZDialog of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: the base dialog (android.app.Dialog) that shows a
// layout given to its constructor, with helpers for window size, gravity and animation, and the
// callback interfaces the library's dialogs use (returning true closes the dialog).
package com.zcolin.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;

/**
 * 对话框基类
 */
public class ZDialog extends Dialog {

    /**
     * 显示 layoutId 布局的对话框，构造后即可 findViewById
     */
    public ZDialog(Context context, @LayoutRes int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * 内容在代码中生成的对话框（本库内部使用）
     */
    ZDialog(Context context, View contentView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置窗口宽高（px 或 MATCH_PARENT/WRAP_CONTENT）
     */
    public void setLayout(int width, int height) {
        getWindow().setLayout(width, height);
    }

    /**
     * 设置窗口位置，如 Gravity.RIGHT、Gravity.BOTTOM
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * 设置窗口进出动画
     */
    public void setAnim(@StyleRes int animStyle) {
        getWindow().setWindowAnimations(animStyle);
    }

    /**
     * 确定回调，返回 true 时关闭对话框
     */
    public interface ZDialogSubmitInterface {
        boolean submit();
    }

    /**
     * 取消回调，返回 true 时关闭对话框
     */
    public interface ZDialogCancelInterface {
        boolean cancel();
    }

    /**
     * 带参数的确定回调（如所选的序号），返回 true 时关闭对话框
     */
    public interface ZDialogParamSubmitInterface<T> {
        boolean submit(T t);
    }
}
