/*
 * Binds contact roster entries into recycler rows through BaseRecyclerAdapter, which asks
 * getItemLayoutId for the row layout and calls setUpData for each row it binds. Each row shows a
 * circular avatar loaded from the entry's logo, the user name and an online marker. The Context
 * from the constructor is passed to the image loader.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEbranchRecyclerViewRosterAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {

    private Context mContext;

    public NewEbranchRecyclerViewRosterAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void setUpData(CommonHolder zRVHolder, int itemPosition, int viewType, ContactListReply.UsersBean entry) {
        ImageView icon_head = getView(zRVHolder, R.id.icon_head);
        TextView user_name = getView(zRVHolder, R.id.user_name);
        TextView position = getView(zRVHolder, R.id.position);
        TextView online = getView(zRVHolder, R.id.online);

        String logo = entry.logo;

        // Unregistered users get the default avatar placeholder
        if (TextUtils.isEmpty(entry.id) || "0".equals(entry.isRegister)) {
            // One drawable serves as both the loading image and the failure image, so an empty or
            // failing logo still shows the default head.
            ImageLoaderUtils.displayCircleImage(mContext, logo, icon_head, R.drawable.icon_headview_def, R.drawable.icon_headview_def);
        } else {
            // Entries with a non-empty id and an isRegister other than "0", including null, use a
            // different drawable for loading and failure.
            ImageLoaderUtils.displayCircleImage(mContext, logo, icon_head, R.drawable.icon_header_dyjy, R.drawable.icon_header_dyjy);
        }

        user_name.setText(TextUtils.isEmpty(entry.userName) ? "" : entry.userName);

        // A null, empty or "0" status counts as offline, and any other value such as "1" counts as
        // online. INVISIBLE rather than GONE keeps the marker's space in the layout.
        int status = (TextUtils.isEmpty(entry.status) ||
                "0".equals(entry.status)) ? 0 : 1;
        online.setVisibility(status == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Keeps the first and last characters and puts one "*" where the middle was. "abcde" gives
     * "a*e", "ab" gives "a*", a single character comes back unchanged and an empty string returns
     * null. The middle text is passed to replaceFirst as a regular expression.
     */
    @Deprecated
    private String starName(String temp) {
        String str = null;
        char[] parr = null;
        parr = temp.toCharArray();
        switch (parr.length) {
            case 1:
                return temp;
            case 2:
                str = temp.replaceFirst(temp.substring(1), "*");
                return str;
            default:
                if (parr.length > 2) {
                    str = temp.replaceFirst(temp.substring(1, parr.length - 1), "*");
                    return str;
                }
        }
        return str;
    }

    /**
     * Every row uses the same layout, whatever viewType is passed.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.newebranch_item_roster_list;
    }


}
