// Stand-in for com.zcolin.gui.ZEditTextWithClear of the com.zcolin.gui UI library, which no registry
// here serves. Own code written from the callers: an EditText that shows a clear button at its right
// while it has focus and text; tapping the button empties it.
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框
 */
public class ZEditTextWithClear extends EditText {

    private Drawable clearDrawable;

    public ZEditTextWithClear(Context context) {
        super(context);
        init();
    }

    public ZEditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZEditTextWithClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int size = GuiViews.dp(getContext(), 18);
        clearDrawable = new GuiGlyph(GuiGlyph.CLEAR, size, Color.parseColor("#BBBBBB"));
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width() - GuiViews.dp(getContext(), 8)) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
