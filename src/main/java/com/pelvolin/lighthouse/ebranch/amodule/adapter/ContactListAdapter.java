/*
 * Binds contact rows, loading each user's logo as a circular avatar with a default head image and
 * showing the user name.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ContactListAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {

    @Override
    public void setUpData(CommonHolder holder, int position, int viewtype, ContactListReply.UsersBean data) {
        ImageView iv_head = getView(holder, R.id.iv_headerIcon);
        TextView  tv_name = getView(holder, R.id.tv_name);
        TextView  tv_status = getView(holder, R.id.tv_status);

        // The default head drawable is passed as the placeholder and fallback image for the logo
        // load.
        ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), data.logo, iv_head, R.drawable.icon_headview_def);
        tv_name.setText(data.userName);
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        return R.layout.recycler_item_contact;
    }
}
