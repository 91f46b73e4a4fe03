// Stand-in for com.zcolin.gui.ZTagLayout of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: a layout that flows text tags into lines; each tag has
// its own background, text colours for normal / pressed / selected and a data object; a click
// selects that tag (one at a time) and is reported to OnTagClickListener.
package com.zcolin.gui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局
 */
public class ZTagLayout extends ViewGroup {

    private final List<Tag>     tags = new ArrayList<>();
    private OnTagClickListener  onTagClickListener;
    private final int           spacing;

    public ZTagLayout(Context context) {
        this(context, null);
    }

    public ZTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = GuiViews.dp(context, 8);
    }

    public Tag createTag(String text) {
        return new Tag(text);
    }

    public void addTags(List<Tag> list) {
        if (list == null) {
            return;
        }
        for (Tag tag : list) {
            addTag(tag);
        }
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private void addTag(final Tag tag) {
        final TextView view = new TextView(getContext());
        view.setText(tag.text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        int padH = GuiViews.dp(getContext(), 12);
        int padV = GuiViews.dp(getContext(), 6);
        view.setPadding(padH, padV, padH, padV);
        view.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{tag.pressTextColor, tag.selectTextColor, tag.textColor}));
        if (tag.isBackgroundSet) {
            view.setBackground(tag.background);
        } else if (tag.layoutDrawable != 0) {
            view.setBackground(ContextCompat.getDrawable(getContext(), tag.layoutDrawable));
        } else {
            view.setBackground(defaultBackground());
        }
        view.setSelected(tag.isSelected);
        view.setClickable(true);
        tags.add(tag);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = tags.indexOf(tag);
                for (int i = 0; i < tags.size(); i++) {
                    tags.get(i).isSelected = i == index;
                    getChildAt(i).setSelected(i == index);
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(index, tag);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 默认背景：灰色描边圆角，按下变灰，选中时红色描边
     */
    private Drawable defaultBackground() {
        int radius = GuiViews.dp(getContext(), 14);
        int stroke = Math.max(1, GuiViews.dp(getContext(), 1));
        GradientDrawable normal = GuiViews.roundRect(Color.WHITE, radius);
        normal.setStroke(stroke, Color.parseColor("#CCCCCC"));
        GradientDrawable pressed = GuiViews.roundRect(GuiViews.COLOR_PRESSED, radius);
        pressed.setStroke(stroke, Color.parseColor("#CCCCCC"));
        GradientDrawable selected = GuiViews.roundRect(Color.WHITE, radius);
        selected.setStroke(stroke, GuiViews.COLOR_ACCENT);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = Math.min(child.getMeasuredWidth(), Math.max(0, maxWidth));
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = Math.min(child.getMeasuredWidth(), Math.max(0, maxRight - getPaddingLeft()));
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * 标签数据
     */
    public static class Tag {
        private final String text;
        private Object       data;
        private int          layoutDrawable;
        private Drawable     background;
        private boolean      isBackgroundSet;
        private int          textColor       = GuiViews.COLOR_TEXT;
        private int          selectTextColor = GuiViews.COLOR_ACCENT;
        private int          pressTextColor  = GuiViews.COLOR_TEXT_LIGHT;
        private boolean      isSelected;

        Tag(String text) {
            this.text = text;
        }

        public Object getData() {
            return data;
        }

        public Tag setData(Object data) {
            this.data = data;
            return this;
        }

        /**
         * 标签背景资源
         */
        public Tag setLayoutDrawable(@DrawableRes int drawableRes) {
            this.layoutDrawable = drawableRes;
            return this;
        }

        /**
         * 标签背景，null 为无背景
         */
        public Tag setBackground(Drawable drawable) {
            this.background = drawable;
            this.isBackgroundSet = true;
            return this;
        }

        public Tag setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Tag setSelectTextColor(int color) {
            this.selectTextColor = color;
            return this;
        }

        public Tag setPressTextColor(int color) {
            this.pressTextColor = color;
            return this;
        }

        public Tag setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
            return this;
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int index, Tag tag);
    }
}
