// Stand-in for com.zcolin.gui.ZPopupMenu of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: a PopupWindow built in code that lists the items
// added to it below an anchor view and reports the item clicked (returning true closes the menu).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单
 */
public class ZPopupMenu {

    private final Context            context;
    private final List<Item>         items = new ArrayList<>();
    private int                      backgroundColor = Color.WHITE;
    private OnItemOnClickListener    onItemClickListener;
    private PopupWindow.OnDismissListener onDismissListener;
    private PopupWindow              popupWindow;

    public ZPopupMenu(Context context) {
        this.context = context;
    }

    public ZPopupMenu addAction(Item item) {
        items.add(item);
        return this;
    }

    public ZPopupMenu setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public ZPopupMenu setOnItemClickListener(OnItemOnClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public ZPopupMenu setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * 在 anchor 下方显示，x、y 为偏移量；gravity 含水平居中时与 anchor 水平居中对齐，含 RIGHT/END 时右对齐
     */
    public void show(View anchor, int x, int y, int gravity) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(backgroundColor);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                content.addView(GuiViews.divider(context, true));
            }
            content.addView(createItemView(items.get(i), i));
        }

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(onDismissListener);

        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int xOff = x;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            xOff += (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            xOff += anchor.getWidth() - content.getMeasuredWidth();
        }
        popupWindow.showAsDropDown(anchor, xOff, y);
    }

    private View createItemView(final Item item, final int index) {
        TextView view = GuiViews.text(context, 15, GuiViews.COLOR_TEXT);
        view.setText(item.text);
        view.setGravity(Gravity.CENTER);
        int padH = GuiViews.dp(context, 24);
        int padV = GuiViews.dp(context, 12);
        view.setPadding(padH, padV, padH, padV);
        view.setMinWidth(GuiViews.dp(context, 100));
        view.setBackground(GuiViews.pressedBackground(Color.TRANSPARENT));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((onItemClickListener == null || onItemClickListener.onItemClick(item, index)) && popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        return view;
    }

    /**
     * 菜单项
     */
    public static class Item {
        public CharSequence text;

        public Item setText(CharSequence text) {
            this.text = text;
            return this;
        }
    }

    /**
     * 菜单项点击回调，返回 true 时关闭菜单
     */
    public interface OnItemOnClickListener {
        boolean onItemClick(Item item, int index);
    }
}
