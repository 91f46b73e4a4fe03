// Stand-in for com.zcolin.gui.zrecyclerview.ZRecycleViewDivider of the com.zcolin.gui UI library,
// which no registry here serves. Own code written from the callers: an ItemDecoration that draws a
// line of the given thickness and colour after each item; orientation HORIZONTAL (0) draws
// horizontal lines below the items, VERTICAL (1) vertical lines to their right.
package com.zcolin.gui.zrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线
 */
public class ZRecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int   orientation;
    private final int   dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation   LinearLayoutManager.HORIZONTAL 为横线，VERTICAL 为竖线
     * @param dividerHeight 线宽（px）
     * @param dividerColor  颜色
     */
    public ZRecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = Math.max(0, dividerHeight);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isDataItem(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isDataItem(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(child.getLeft(), top, child.getRight(), top + dividerHeight, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, child.getTop(), left + dividerHeight, child.getBottom(), paint);
            }
        }
    }

    /**
     * 头部、空布局和底部提示不画分割线
     */
    private static boolean isDataItem(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        return holder == null || !ZRecyclerView.isSpecialViewType(holder.getItemViewType());
    }
}
