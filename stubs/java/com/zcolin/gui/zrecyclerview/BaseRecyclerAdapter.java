// Stand-in for com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter of the com.zcolin.gui UI library,
// which no registry here serves. Own code written from the app's adapters: each item is inflated
// from getItemLayoutId(viewType), bound through setUpData, and clicks go to OnItemClickListener.
package com.zcolin.gui.zrecyclerview;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据保存在本类的列表中，每一项由 setUpData 绑定，点击由 OnItemClickListener 回调。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    private final ArrayList<T>     listData = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter() {
    }

    /**
     * 每种 viewType 的条目布局
     */
    public abstract int getItemLayoutId(int viewType);

    /**
     * 把 data 绑定到 holder 上
     */
    public abstract void setUpData(CommonHolder holder, int position, int viewType, T data);

    /**
     * 网格布局时本条目占的列数，0 或负数表示占满一行
     */
    public int getGridItemSpanCount(int position, int spanCount) {
        return 1;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new CommonHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        // 先设置条目点击，子类在 setUpData 中可以覆盖
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                pos -= holder.positionOffset;
                if (onItemClickListener != null && pos >= 0 && pos < listData.size()) {
                    onItemClickListener.onItemClick(v, pos, listData.get(pos));
                }
            }
        });
        setUpData(holder, position, getItemViewType(position), listData.get(position));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public T getItem(int position) {
        return listData.get(position);
    }

    /**
     * 适配器持有的数据列表（可直接修改，修改后需调用 notify）
     */
    public ArrayList<T> getDatas() {
        return listData;
    }

    /**
     * 替换全部数据，null 表示清空
     */
    public void setDatas(List<T> list) {
        if (list != listData) {
            listData.clear();
            if (list != null) {
                listData.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据，null 或空列表不做任何事
     */
    public void addDatas(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = listData.size();
        int count = list.size();
        listData.addAll(list);
        notifyItemRangeInserted(start, count);
    }

    public void clearDatas() {
        listData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public <V extends View> V getView(CommonHolder holder, @IdRes int id) {
        return holder.findView(id);
    }

    public <V extends View> V get(CommonHolder holder, @IdRes int id) {
        return holder.findView(id);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View covertView, int position, T data);
    }

    public static class CommonHolder extends RecyclerView.ViewHolder {
        /**
         * 条目的根 View
         */
        public View viewParent;

        private final SparseArray<View> views = new SparseArray<>();
        /**
         * 列表前面的头部条目数，ZRecyclerView 绑定时设置，用于把 adapter 位置换算为数据位置
         */
        int positionOffset;

        public CommonHolder(View itemView) {
            super(itemView);
            this.viewParent = itemView;
        }

        @SuppressWarnings("unchecked")
        <V extends View> V findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
