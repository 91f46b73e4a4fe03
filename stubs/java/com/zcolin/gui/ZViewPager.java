// Stand-in for com.zcolin.gui.ZViewPager of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: the support ViewPager whose swiping can be turned off
// (setCanScroll) and which can swallow the pointer-index exceptions that zoomable children cause
// (setCatchTouchException).
package com.zcolin.gui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager
 */
public class ZViewPager extends ViewPager {

    private boolean isCanScroll = true;
    private boolean isCatchTouchException;

    public ZViewPager(Context context) {
        super(context);
    }

    public ZViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false 时不能用手指左右滑动翻页，只能通过 setCurrentItem 切换
     */
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * true 时忽略触摸处理中的 IllegalArgumentException（多指缩放子 View 时可能出现）
     */
    public void setCatchTouchException(boolean isCatchTouchException) {
        this.isCatchTouchException = isCatchTouchException;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            if (isCatchTouchException) {
                return false;
            }
            throw e;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            if (isCatchTouchException) {
                return false;
            }
            throw e;
        }
    }
}
