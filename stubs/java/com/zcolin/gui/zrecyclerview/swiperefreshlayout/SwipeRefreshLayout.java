// Stand-in for com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout of the
// com.zcolin.gui UI library, which no registry here serves. It is the support library's
// SwipeRefreshLayout; the app only uses its OnRefreshListener type, which is the support one.
package com.zcolin.gui.zrecyclerview.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，刷新回调见 {@link OnRefreshListener}
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 下拉刷新回调：onRefresh()
     */
    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }
}
