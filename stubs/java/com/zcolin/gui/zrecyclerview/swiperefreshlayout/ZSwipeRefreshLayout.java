// Stand-in for com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout of the
// com.zcolin.gui UI library, which no registry here serves. Own code written from the callers:
// a pull-to-refresh layout that can leave horizontal drags to its children (setIsProceeConflict)
// and wraps its content when it is not given an exact height.
package com.zcolin.gui.zrecyclerview.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局；setIsProceeConflict(true) 时横向拖动交给子 View（如 ViewPager、横向列表）处理
 */
public class ZSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean isProceeConflict;
    private boolean isHorizontalDrag;
    private float   downX, downY;
    private int     touchSlop;

    public ZSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ZSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否处理横向滑动冲突
     */
    public void setIsProceeConflict(boolean isProceeConflict) {
        this.isProceeConflict = isProceeConflict;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isProceeConflict) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    isHorizontalDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isHorizontalDrag) {
                        return false;
                    }
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        isHorizontalDrag = true;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isHorizontalDrag = false;
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不确定时（wrap_content、放在 ScrollView 中）按内容高度测量
        View content = getContentView();
        if (content != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), LayoutParams.WRAP_CONTENT);
            content.measure(childWidthSpec, childHeightSpec);
            int height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 内容 View：刷新圆圈之外的第一个子 View
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!child.getClass().getSimpleName().equals("CircleImageView")) {
                return child;
            }
        }
        return null;
    }
}
