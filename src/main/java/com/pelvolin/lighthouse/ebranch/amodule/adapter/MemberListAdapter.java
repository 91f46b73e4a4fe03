/*
 * Binds one list of branch users in which the first `size` entries are committee members and the
 * rest are ordinary members. getItemViewType splits positions on that count, getItemLayoutId picks
 * one of two row layouts for each type, and setUpData fills the row. Each section's header text
 * shows only on the first row of that section. The caller must pass the users ordered with
 * committee members first, and `size` must match that leading run, or rows land in the wrong
 * section.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.consts.EBranchConst;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 描述：会员列表
 */
public class MemberListAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {
    /**
     * Count of leading items treated as committee rows, set once in the constructor; both the view
     * type split and the two header counts derive from it.
     */
    private int size;

    public MemberListAdapter(int size) {
        this.size = size;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with size 3, positions 0 to 2 get the committee type and position 3 onward the
        // member type; size 0 makes every row a member row.
        return position < size ? EBranchConst.EBRANCH_COMMITTEE : EBranchConst.EBRANCH_MEMBER;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ContactListReply.UsersBean item) {
        //行政委员列表
        if (viewType == EBranchConst.EBRANCH_COMMITTEE) {
            TextView tvNumber = getView(holder, R.id.tv_number);
            ImageView icon = getView(holder, R.id.iv_headerIcon);
            TextView tvUserName = getView(holder, R.id.tv_name);
            TextView titleName = getView(holder, R.id.tv_title);

            // Every committee row sets the header text with the committee count, but the
            // visibility check below shows it only at position 0.
            tvNumber.setText("支部委员（" + size + "人）");
            ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), item.logo, icon, R.drawable.icon_headview_def);
            tvUserName.setText(item.userName);
            titleName.setText(item.brPersonnelTitle);

            if (position == 0) {
                tvNumber.setVisibility(View.VISIBLE);
                titleName.setBackgroundResource(R.drawable.member_title_01_shape);
            } else {
                tvNumber.setVisibility(View.GONE);
                titleName.setBackgroundResource(R.drawable.member_title_02_shape);
            }
        } else {//普通委员
            TextView tvNumber = getView(holder, R.id.tv_number);
            ImageView icon = getView(holder, R.id.iv_headerIcon);
            TextView tvUserName = getView(holder, R.id.tv_name);

            // The ordinary member count is total items minus committee items, e.g. 10 items with
            // size 3 gives 7.
            tvNumber.setText("支部党员（" + (getItemCount() - size) + "人）");
            ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), item.logo, icon, R.drawable.icon_headview_def);
            tvUserName.setText(item.userName);

            // Position equal to size is the first ordinary member row, so only that row shows the
            // member header; visibility is set in both branches because row views are recycled.
            if (position == size) {
                tvNumber.setVisibility(View.VISIBLE);
            } else {
                tvNumber.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == EBranchConst.EBRANCH_COMMITTEE ? R.layout.recycler_item_member_01 : R.layout.recycler_item_member_02;

    }
}
