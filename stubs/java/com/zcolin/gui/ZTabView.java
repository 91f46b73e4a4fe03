// Stand-in for com.zcolin.gui.ZTabView of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: a row of icon tabs (icon above text, a second icon for
// the selected state) bound to a ViewPager: a click shows the tab's page, a page change selects its
// tab, and listeners hear of each selection.
package com.zcolin.gui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 ViewPager 绑定的底部图标 Tab 栏
 */
public class ZTabView extends LinearLayout {

    private final List<ZTab>        tabs      = new ArrayList<>();
    private final List<ZTabListener> listeners = new ArrayList<>();
    private ViewPager               viewPager;

    public ZTabView(Context context) {
        this(context, null);
    }

    public ZTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 与 viewPager 绑定，之后用 addZTab 添加与各页对应的 Tab
     */
    public void initAsTabIcon(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position < tabs.size()) {
                    selectTab(position);
                    notifyTabSelected(position);
                }
            }
        });
    }

    /**
     * 创建图标在上、文字在下的 Tab
     *
     * @param drawable         未选中时的图标
     * @param selectedDrawable 选中时的图标
     */
    public ZTab getNewIconTab(@DrawableRes int drawable, @DrawableRes int selectedDrawable, String text) {
        ZTab tab = new ZTab(getContext());
        StateListDrawable icon = new StateListDrawable();
        Drawable selected = ContextCompat.getDrawable(getContext(), selectedDrawable);
        Drawable normal = ContextCompat.getDrawable(getContext(), drawable);
        icon.addState(new int[]{android.R.attr.state_selected}, selected);
        icon.addState(new int[]{}, normal);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        tab.setText(text);
        return tab;
    }

    public void addZTab(final ZTab tab) {
        final int index = tabs.size();
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        tab.setSelected(index == current);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null && viewPager.getCurrentItem() != index) {
                    // 页面切换后由 onPageSelected 选中 Tab 并通知
                    viewPager.setCurrentItem(index, false);
                } else {
                    selectTab(index);
                    notifyTabSelected(index);
                }
            }
        });
    }

    public void addZTabListener(ZTabListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    private void notifyTabSelected(int position) {
        for (ZTabListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tabs.get(position), position);
        }
    }

    /**
     * 单个 Tab
     */
    public static class ZTab extends TextView {
        public ZTab(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.parseColor("#D32F2F"), Color.parseColor("#666666")}));
            setSingleLine(true);
        }
    }

    public interface ZTabListener {
        void onTabSelected(ZTab tab, int position);
    }
}
