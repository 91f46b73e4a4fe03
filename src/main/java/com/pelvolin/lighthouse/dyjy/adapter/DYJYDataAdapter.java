/*
 * RecyclerView adapter listing years from a DYJYData list. Each row shows the year with a suffix
 * and reports a click through the callBack interface. The list is kept by reference, so changes to
 * it show only after the owner notifies the adapter.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.entity.DYJYData;

import java.util.List;

/**
 * 档案、学时排行的年份选择列表
 */
public class DYJYDataAdapter extends RecyclerView.Adapter<DYJYDataAdapter.YearHolder> {

    private List<DYJYData> listData;
    private callBack       mCallBack;

    public DYJYDataAdapter(List<DYJYData> listData, callBack mCallBack) {
        this.listData = listData;
        this.mCallBack = mCallBack;
    }

    @Override
    public YearHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_dyjy_data, parent, false);
        return new YearHolder(view);
    }

    @Override
    public void onBindViewHolder(YearHolder holder, int position) {
        // Captured as final so that the click listener reports the year bound at this position.
        final DYJYData data = listData.get(position);
        holder.tvYear.setText(data.year + "年");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, clicks do nothing.
                if (mCallBack != null) {
                    mCallBack.onItemClick(data.year);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter may be built with null.
        return listData == null ? 0 : listData.size();
    }

    static class YearHolder extends RecyclerView.ViewHolder {
        TextView tvYear;

        YearHolder(View itemView) {
            super(itemView);
            tvYear = (TextView) itemView.findViewById(R.id.tv_year);
        }
    }

    /**
     * 选中年份的回调
     */
    public interface callBack {
        void onItemClick(int year);
    }
}
