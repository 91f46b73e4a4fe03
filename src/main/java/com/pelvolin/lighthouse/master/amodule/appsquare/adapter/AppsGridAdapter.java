/*
 * Shows a list of app entities as a grid; isMine fixes which operate symbol appears and whether a
 * long press starts a drag. Every user action goes to the OnAppsListener: item clicks,
 * operate-button clicks with the current position, drag starts, and moves after onItemMove has
 * reordered the list. setEditMode rebinds all rows so the operate buttons show or hide.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.appsquare.helper.OnDragVHListener;
import com.pelvolin.lighthouse.master.amodule.appsquare.helper.OnItemMoveListener;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;

import java.util.ArrayList;

/**
 * 应用中心的应用网格. 编辑状态下每个应用右上角显示操作按钮(我的应用为移除, 其他应用为添加),
 * 我的应用可拖动排序
 */
public class AppsGridAdapter extends RecyclerView.Adapter<AppsGridAdapter.AppHolder> implements OnItemMoveListener {
    /**
     * Shared with the owner: setDatas stores the caller's list and getDatas returns it, so the
     * activity edits it directly and must send the matching notify call itself.
     */
    private ArrayList<AppsItemEntity> datas = new ArrayList<>();
    private boolean                   isMine;
    private boolean                   isEditMode;
    private OnAppsListener            listener;

    public AppsGridAdapter(boolean isMine, OnAppsListener listener) {
        this.isMine = isMine;
        this.listener = listener;
    }

    public void setDatas(ArrayList<AppsItemEntity> list) {
        datas = list;
        notifyDataSetChanged();
    }

    public ArrayList<AppsItemEntity> getDatas() {
        return datas;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Every row must rebind because each operate button's visibility is read from this flag
        // during binding.
        notifyDataSetChanged();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppHolder holder, int position) {
        final AppsItemEntity entity = datas.get(position);
        holder.tvTitle.setText(entity.title);
        holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, entity.iconDrawable, 0, 0);
        holder.tvOperate.setText(isMine ? "－" : "＋");
        holder.tvOperate.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, because earlier removals and
                // moves shift rows without rebinding them; NO_POSITION means the row is no longer
                // in the adapter, so the click is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onOperate(AppsGridAdapter.this, pos, datas.get(pos));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the entity captured at bind time, which stays correct after a move because
                // the row keeps showing the same object.
                listener.onItemClick(entity);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isMine) {
                    listener.onStartDrag(holder);
                }
                // Returning true only for my apps consumes the long press there; in the other grid
                // it is not consumed.
                return isMine;
            }
        });
    }

    @Override
    public int getItemCount() {
        // setDatas accepts null, so the count treats a null list as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Example: moving from 0 to 2 in [A,B,C,D] removes A to give [B,C,D], then inserts it at
        // index 2, giving [B,C,A,D].
        AppsItemEntity entity = datas.remove(fromPosition);
        datas.add(toPosition, entity);
        notifyItemMoved(fromPosition, toPosition);
        listener.onMoved();
    }

    /**
     * Implements the drag callbacks: onItemSelected paints a light grey background and
     * onItemFinish makes it transparent again.
     */
    public static class AppHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        TextView tvTitle;
        TextView tvOperate;

        AppHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvOperate = (TextView) itemView.findViewById(R.id.tv_operate);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }

        @Override
        public void onItemFinish() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public interface OnAppsListener {
        void onItemClick(AppsItemEntity entity);

        /**
         * 编辑状态下点击了应用右上角的操作按钮
         */
        void onOperate(AppsGridAdapter adapter, int position, AppsItemEntity entity);

        /**
         * 长按我的应用, 开始拖动
         */
        void onStartDrag(RecyclerView.ViewHolder holder);

        void onMoved();
    }
}
