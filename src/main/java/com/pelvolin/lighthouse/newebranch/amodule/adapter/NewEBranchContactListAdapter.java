/*
 * Binds contact rows with a circular avatar loaded from the contact's logo and the contact's
 * userName as text.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 联系人适配器
 */

public class NewEBranchContactListAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_contact;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ContactListReply.UsersBean bean) {
        ImageView iv_headerIcon = (ImageView) getView(holder, R.id.iv_headerIcon);
        TextView tv_name = (TextView) getView(holder, R.id.tv_name);
        TextView tv_status = (TextView) getView(holder, R.id.tv_status);
        // The context comes from the holder's parent view, and icon_headview_def is passed as the
        // fallback image for the avatar.
        ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), bean.logo, iv_headerIcon, R.drawable.icon_headview_def);
        tv_name.setText(bean.userName);
    }
}
