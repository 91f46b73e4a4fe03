// Stand-in for com.zcolin.gui.zrecyclerview.ZRecyclerView of the com.zcolin.gui UI library, which no
// registry here serves. Own code written from the app's call sites: a RecyclerView inside a
// pull-to-refresh layout that loads more when scrolled to its end, with header views, an empty view,
// a loading / "no more" footer and linear or grid layouts.
package com.zcolin.gui.zrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.List;

/**
 * 下拉刷新、上拉加载更多的列表。
 * <p>
 * 数据为空时显示 EmptyView（刷新过程中不显示）；加载更多时显示"正在加载"；setNoMore(true) 后不再加载更多并在末尾显示"没有更多"。
 * 调用方在请求结束后调用 {@link #setPullLoadMoreCompleted()} 结束刷新或加载状态。
 */
public class ZRecyclerView extends FrameLayout {

    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_EMPTY  = Integer.MIN_VALUE + 2;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 3;

    private final ZSwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView        recyclerView;
    private final WrapperAdapter      wrapperAdapter = new WrapperAdapter();
    private final TextView            footerView;

    private BaseRecyclerAdapter<?>                   adapter;
    private BaseRecyclerAdapter.OnItemClickListener<?> itemClickListener;
    private PullLoadMoreListener                     pullLoadMoreListener;
    private LinearLayout                             headerLayout;
    private View                                     emptyView;

    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isNoMore;
    private boolean isNoMoreFooterAllowed = true;
    private boolean isShowNoMore          = true;
    private boolean isLoadMoreEnabled     = true;
    private boolean isRefreshEnabled      = true;
    private int     spanCount             = 1;

    private String loadingText  = "正在加载...";
    private String completeText = "";
    private String noMoreText   = "已经到底了";

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyWrapper();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onItemRangeChanged(positionStart, itemCount, null);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (getDataCount() > 0 && !recyclerView.isComputingLayout()) {
                wrapperAdapter.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            } else {
                notifyWrapper();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyWrapper();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyWrapper();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyWrapper();
        }
    };

    public ZRecyclerView(Context context) {
        this(context, null);
    }

    public ZRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new ZSwipeRefreshLayout(context);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#D32F2F"));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(wrapperAdapter);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = dp(14);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.parseColor("#888888"));
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerView.setPadding(padding, padding, padding, padding);

        swipeRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if ((dy > 0 || dx > 0) && isAtEnd()) {
                    loadMore();
                }
            }
        });
    }

    //----------------------------------------- 数据与监听 -----------------------------------------

    public void setAdapter(BaseRecyclerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            if (itemClickListener != null) {
                adapter.setOnItemClickListener(itemClickListener);
            }
        }
        // 重新挂上包装adapter，清掉旧adapter的条目，免得同viewType的旧条目被新adapter复用
        recyclerView.setAdapter(wrapperAdapter);
        notifyWrapper();
    }

    /**
     * 设置条目点击监听（设置到当前或之后设置的 adapter 上）
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            ((BaseRecyclerAdapter) adapter).setOnItemClickListener(listener);
        }
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.pullLoadMoreListener = listener;
    }

    //----------------------------------------- 刷新与加载 -----------------------------------------

    /**
     * 显示下拉刷新的动画并回调 onRefresh
     */
    public void refreshWithPull() {
        startRefresh(true);
    }

    /**
     * 不显示动画，直接回调 onRefresh
     */
    public void refresh() {
        startRefresh(false);
    }

    private void startRefresh(boolean showAnim) {
        isRefreshing = true;
        isLoadingMore = false;
        if (showAnim && isRefreshEnabled) {
            swipeRefreshLayout.setRefreshing(true);
        }
        notifyWrapper();
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.onRefresh();
        }
    }

    private void loadMore() {
        if (pullLoadMoreListener == null || !isLoadMoreEnabled || isNoMore || isRefreshing || isLoadingMore
                || getDataCount() == 0) {
            return;
        }
        isLoadingMore = true;
        notifyWrapper();
        pullLoadMoreListener.onLoadMore();
    }

    /**
     * 刷新或加载更多结束
     */
    public void setPullLoadMoreCompleted() {
        isRefreshing = false;
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        notifyWrapper();
    }

    /**
     * 设置是否没有更多数据；没有更多时不再触发加载更多，并在末尾显示"没有更多"
     */
    public void setNoMore(boolean isNoMore) {
        this.isNoMore = isNoMore;
        this.isNoMoreFooterAllowed = true;
        notifyWrapper();
    }

    /**
     * 设置是否没有更多数据。列表中的数据不足一页（datas 少于 pageSize 条）时全部内容在第一页已显示，
     * 不显示"没有更多"的提示，只停止加载更多。
     */
    public void setNoMore(boolean isNoMore, int pageSize, List<?> datas) {
        this.isNoMore = isNoMore;
        this.isNoMoreFooterAllowed = datas != null && datas.size() >= pageSize;
        notifyWrapper();
    }

    public void setIsShowNoMore(boolean isShowNoMore) {
        this.isShowNoMore = isShowNoMore;
        notifyWrapper();
    }

    public void setIsLoadMoreEnabled(boolean isLoadMoreEnabled) {
        this.isLoadMoreEnabled = isLoadMoreEnabled;
        if (!isLoadMoreEnabled) {
            isLoadingMore = false;
        }
        notifyWrapper();
    }

    public void setIsRefreshEnabled(boolean isRefreshEnabled) {
        this.isRefreshEnabled = isRefreshEnabled;
        swipeRefreshLayout.setEnabled(isRefreshEnabled);
        if (!isRefreshEnabled) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 是否处理与横向滑动控件的滑动冲突
     */
    public void setIsProceeConflict(boolean isProceeConflict) {
        swipeRefreshLayout.setIsProceeConflict(isProceeConflict);
    }

    /**
     * 底部提示文字：加载中、加载完成（空闲时）、没有更多；空字符串表示不显示
     */
    public void setLoadMoreText(String loadingText, String completeText, String noMoreText) {
        this.loadingText = loadingText;
        this.completeText = completeText;
        this.noMoreText = noMoreText;
        notifyWrapper();
    }

    //----------------------------------------- 头部与空布局 -----------------------------------------

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyWrapper();
    }

    public void setEmptyView(Context context, @LayoutRes int layoutId) {
        setEmptyView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public void addHeaderView(View headerView) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        detach(headerView);
        headerLayout.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        notifyWrapper();
    }

    /**
     * 头部 View 的容器，没有头部时为 null
     */
    public View getHeaderLayout() {
        return headerLayout;
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            detach(headerLayout);
            headerLayout = null;
            notifyWrapper();
        }
    }

    //----------------------------------------- 布局 -----------------------------------------

    public void setLinearLayout(boolean isVertical) {
        spanCount = 1;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
    }

    public void setGridLayout(boolean isVertical, int spanCount) {
        this.spanCount = Math.max(1, spanCount);
        GridLayoutManager manager = new GridLayoutManager(getContext(), this.spanCount,
                isVertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    //----------------------------------------- 内部 -----------------------------------------

    /**
     * 头部、空布局、底部提示这些非数据条目的 viewType
     */
    static boolean isSpecialViewType(int viewType) {
        return viewType == TYPE_HEADER || viewType == TYPE_EMPTY || viewType == TYPE_FOOTER;
    }

    private int getItemSpanSize(int position) {
        int type = wrapperAdapter.getItemViewType(position);
        if (isSpecialViewType(type) || adapter == null) {
            return spanCount;
        }
        int span = adapter.getGridItemSpanCount(position - getHeaderCount(), spanCount);
        return span <= 0 ? spanCount : Math.min(span, spanCount);
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return false;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        return last != RecyclerView.NO_POSITION && last >= wrapperAdapter.getItemCount() - 1;
    }

    private int getHeaderCount() {
        return headerLayout == null ? 0 : 1;
    }

    private int getDataCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private boolean isShowEmpty() {
        return emptyView != null && adapter != null && getDataCount() == 0 && !isRefreshing;
    }

    /**
     * 底部当前要显示的文字，null 表示不显示底部
     */
    private String getFooterText() {
        if (getDataCount() == 0 || !isLoadMoreEnabled) {
            return null;
        }
        String text;
        if (isLoadingMore) {
            text = loadingText;
        } else if (isNoMore) {
            text = isShowNoMore && isNoMoreFooterAllowed ? noMoreText : null;
        } else {
            text = completeText;
        }
        return text == null || text.length() == 0 ? null : text;
    }

    private void notifyWrapper() {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    wrapperAdapter.notifyDataSetChanged();
                }
            });
        } else {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 包装用户的 adapter，在前后加上头部、空布局和底部提示
     */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            int count = getHeaderCount() + (isShowEmpty() ? 1 : getDataCount());
            return getFooterText() != null ? count + 1 : count;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeaderCount()) {
                return TYPE_HEADER;
            }
            position -= getHeaderCount();
            if (isShowEmpty()) {
                return position == 0 ? TYPE_EMPTY : TYPE_FOOTER;
            }
            if (position < getDataCount()) {
                return adapter.getItemViewType(position);
            }
            return TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (isSpecialViewType(viewType)) {
                // 头部、空布局、底部各只有一个 View 实例，放在每个 holder 自己的容器里，绑定时再移入
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(container) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (isSpecialViewType(type)) {
                FrameLayout container = (FrameLayout) holder.itemView;
                View content;
                int height = LayoutParams.WRAP_CONTENT;
                if (type == TYPE_HEADER) {
                    content = headerLayout;
                } else if (type == TYPE_EMPTY) {
                    content = emptyView;
                    // 没有头部时空布局占满列表
                    height = getHeaderCount() == 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
                } else {
                    footerView.setText(getFooterText());
                    content = footerView;
                }
                container.getLayoutParams().height = height;
                if (content != null && content.getParent() != container) {
                    container.removeAllViews();
                    detach(content);
                    container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                } else if (content != null) {
                    content.getLayoutParams().height = height;
                }
                return;
            }
            BaseRecyclerAdapter.CommonHolder commonHolder = (BaseRecyclerAdapter.CommonHolder) holder;
            commonHolder.positionOffset = getHeaderCount();
            bindData(commonHolder, position - getHeaderCount());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void bindData(BaseRecyclerAdapter.CommonHolder holder, int dataPosition) {
            ((BaseRecyclerAdapter) adapter).onBindViewHolder(holder, dataPosition);
        }
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
