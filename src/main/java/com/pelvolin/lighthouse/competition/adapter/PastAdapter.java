/*
 * RecyclerView adapter that shows each past round's roundName in an item_past row. Tapping a row
 * hands that round's id to the callBack given at construction. A null list shows no rows.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.http.entity.RankingPastReply;

import java.util.List;

/**
 * 往期列表（弹窗），点击把该期的id交给回调
 */
public class PastAdapter extends RecyclerView.Adapter<PastAdapter.VH> {

    private List<RankingPastReply.DataBean> list;
    private callBack                        callBack;

    public PastAdapter(List<RankingPastReply.DataBean> list, callBack callBack) {
        this.list = list;
        this.callBack = callBack;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_past, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The item is captured as final for this bind. Each rebind sets a new listener, so a
        // reused holder reports the id of the round it currently shows.
        final RankingPastReply.DataBean item = list.get(position);
        holder.tvName.setText(item.roundName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check is made, so a non-null callBack must be supplied before any row
                // can be tapped.
                callBack.onItemClick(item.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        TextView tvName;

        public VH(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_past_name);
        }
    }

    /**
     * 点击往期的回调
     */
    public interface callBack {
        void onItemClick(String id);
    }
}
