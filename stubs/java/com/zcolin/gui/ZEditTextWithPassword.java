// Stand-in for com.zcolin.gui.ZEditTextWithPassword of the com.zcolin.gui UI library, which no
// registry here serves. Own code written from the callers: a password EditText with an eye button
// at its right that shows or hides the password.
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 可切换明文显示的密码输入框
 */
public class ZEditTextWithPassword extends EditText {

    private Drawable eyeOpen;
    private Drawable eyeClosed;
    private boolean  isPasswordVisible;

    public ZEditTextWithPassword(Context context) {
        super(context);
        init();
    }

    public ZEditTextWithPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZEditTextWithPassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int size = GuiViews.dp(getContext(), 20);
        eyeOpen = new GuiGlyph(GuiGlyph.EYE_OPEN, size, GuiViews.COLOR_ACCENT);
        eyeOpen.setBounds(0, 0, size, size);
        eyeClosed = new GuiGlyph(GuiGlyph.EYE_CLOSED, size, Color.parseColor("#999999"));
        eyeClosed.setBounds(0, 0, size, size);
        setSingleLine(true);
        updatePasswordVisible(false);
    }

    private void updatePasswordVisible(boolean visible) {
        isPasswordVisible = visible;
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? eyeOpen : eyeClosed, drawables[3]);
        if (selection >= 0 && selection <= length()) {
            setSelection(selection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eyeOpen.getBounds().width() - GuiViews.dp(getContext(), 8)) {
            updatePasswordVisible(!isPasswordVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
