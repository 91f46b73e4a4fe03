/*
 * Shows a branch roster as two sections in one list. The first size entries are committee members
 * with a title badge, and the rest are ordinary members. getItemViewType splits the rows by
 * position and getItemLayoutId picks a layout for each type, so the data must be ordered with
 * committee members first. Each section's header text is set on every row but made visible only on
 * that section's first row.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.consts.NewEBranchConst;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/** 扩展服务平台-组织生活-我的组织-我的支部-支部名单
 */

public class NewEBranchMemberListAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean>{

    /**
     * Number of leading entries treated as committee members. It is fixed at construction and must
     * match the committee count in the data, because the section split and both header counts
     * depend on it.
     */
    private int size;//支部委员个数

    public NewEBranchMemberListAdapter(int size){
        this.size=size;
    }

    @Override
    public int getItemViewType(int position) {
        // With size 3, positions 0–2 are committee rows and position 3 onward are member rows. A
        // size of 0 makes every row a member row.
        if(position<size){
            return NewEBranchConst.EBRANCH_COMMITTEE;
        }else {
            return NewEBranchConst.EBRANCH_MEMBER;
        }
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ContactListReply.UsersBean data) {
        if(viewType==NewEBranchConst.EBRANCH_COMMITTEE){//支部委员
            TextView tv_number = getView(holder, R.id.tv_number);//标题
            ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);//头像
            TextView tv_name = getView(holder, R.id.tv_name);//名称
            TextView tv_title = getView(holder, R.id.tv_title);//职务

            tv_number.setText("支部委员（"+size+"人）");
            ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), data.logo,iv_headerIcon,R.drawable.icon_header_dyjy);
            tv_name.setText(data.userName);
            tv_title.setText(data.brPersonnelTitle);

            // Position 0 is the first committee row, so only it shows the section header and uses
            // the first badge shape. Later committee rows hide the header, and both branches are
            // needed because recycled views keep their last state.
            if(position==0){
                tv_number.setVisibility(View.VISIBLE);
                tv_title.setBackgroundResource(R.drawable.member_title_01_shape);
            }else{
                tv_number.setVisibility(View.GONE);
                tv_title.setBackgroundResource(R.drawable.member_title_02_shape);
            }

        }else {//全体党员
            TextView tv_number = getView(holder, R.id.tv_number);//标题
            ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);//头像
            TextView tv_name = getView(holder, R.id.tv_name);//名称
            View divider = getView(holder, R.id.divider);//分割线

            // The member count is derived rather than stored: with 10 items and size 3, the header
            // counts 7 people.
            tv_number.setText("全体党员（"+(getItemCount()-size)+"人）");
            ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), data.logo,iv_headerIcon,R.drawable.icon_header_dyjy);
            tv_name.setText(data.userName);

            // Position size is the first member row. It shows the header and gets a 5dp divider,
            // which separates it from the committee section. Other member rows hide the header and
            // get a 1px divider.
            if(position==size){
                tv_number.setVisibility(View.VISIBLE);
                divider.getLayoutParams().height= DisplayUtil.dip2px(holder.viewParent.getContext(), 5);
            }else{
                tv_number.setVisibility(View.GONE);
                divider.getLayoutParams().height =1;
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if(viewType==NewEBranchConst.EBRANCH_COMMITTEE){
            return R.layout.recycler_item_new_ebranch_member_01;
        }else {
            return R.layout.recycler_item_new_ebranch_member_02;
        }
    }
}
