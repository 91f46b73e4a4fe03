// Stand-in for com.zcolin.gui.ZDialogMenu of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: a dialog built in code that lists text items (with an
// optional title) in the middle of the screen or at its bottom, and reports the index chosen; the
// listener decides whether the menu closes (true closes it).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 列表菜单对话框
 */
public class ZDialogMenu extends ZDialog {

    private final LinearLayout                        panel;
    private final TextView                            tvTitle;
    private final LinearLayout                        llItems;
    private ZDialogParamSubmitInterface<Integer> submitInterface;

    public ZDialogMenu(Context context) {
        this(context, GuiViews.dialogPanel(context));
    }

    private ZDialogMenu(Context context, LinearLayout panel) {
        super(context, panel);
        this.panel = panel;
        tvTitle = GuiViews.dialogTitle(context);
        int padding = GuiViews.dp(context, 16);
        tvTitle.setPadding(padding, padding, padding, padding);
        tvTitle.setVisibility(View.GONE);
        panel.addView(tvTitle);

        final int maxHeight = (int) (GuiViews.screenHeight(context) * 0.6f);
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 菜单项较多时最高为屏幕的 60%，超出部分滚动
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        llItems = new LinearLayout(context);
        llItems.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(llItems);
        panel.addView(scrollView);
        getWindow().setLayout((int) (GuiViews.screenWidth(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ZDialogMenu setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ZDialogMenu setDatas(List<String> datas) {
        llItems.removeAllViews();
        if (datas == null) {
            return this;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (i > 0) {
                llItems.addView(GuiViews.divider(getContext(), true));
            }
            llItems.addView(createItem(datas.get(i), i));
        }
        return this;
    }

    public ZDialogMenu setDatas(String[] datas) {
        return setDatas(datas == null ? null : Arrays.asList(datas));
    }

    public ZDialogMenu addSubmitListener(ZDialogParamSubmitInterface<Integer> submitInterface) {
        this.submitInterface = submitInterface;
        return this;
    }

    /**
     * 从屏幕底部弹出，宽度占满屏幕
     */
    public void showFromBottom() {
        setGravity(Gravity.BOTTOM);
        panel.setBackgroundColor(Color.WHITE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    private TextView createItem(String text, final int index) {
        Context context = getContext();
        TextView item = GuiViews.text(context, 16, GuiViews.COLOR_TEXT);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        int padding = GuiViews.dp(context, 14);
        item.setPadding(padding, padding, padding, padding);
        item.setBackground(GuiViews.pressedBackground(Color.TRANSPARENT));
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitInterface == null || submitInterface.submit(index)) {
                    dismiss();
                }
            }
        });
        return item;
    }
}
