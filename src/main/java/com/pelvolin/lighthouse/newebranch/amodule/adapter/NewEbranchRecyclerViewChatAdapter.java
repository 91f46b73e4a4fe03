/*
 * Binds chat-history rows in a RecyclerView: the round user avatar, user name, last message and
 * formatted time. Empty or missing text fields are shown as empty strings, and the Context given
 * to the constructor is used for loading images.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewEbranchRecyclerViewChatAdapter extends BaseRecyclerAdapter<EBranchChatHistoryListReply.ChatHistory> {
    /**
     * Needed by ImageLoaderUtils.displayCircleImage in setUpData, so the constructor must receive
     * a non-null Context.
     */
    private Context mContext;

    public NewEbranchRecyclerViewChatAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, EBranchChatHistoryListReply.ChatHistory zczbInfo) {
        ImageView icon_head = getView(holder, R.id.icon_head);

        TextView user_name = getView(holder, R.id.user_name);

        TextView last_content = getView(holder, R.id.last_content);

        TextView last_time = getView(holder, R.id.last_time);

        TextView unread_count = getView(holder, R.id.unread_count);

        String userLogo = zczbInfo.userLogo;
        // The default head drawable is passed for both drawable arguments, so users with and
        // without a logo URL share one fallback image.
        ImageLoaderUtils.displayCircleImage(mContext, userLogo, icon_head, R.drawable.icon_headview_def, R.drawable.icon_headview_def);

        user_name.setText(TextUtils.isEmpty(zczbInfo.userName) ? "" : zczbInfo.userName);

        last_content.setText(TextUtils.isEmpty(zczbInfo.msg) ? "" : zczbInfo.msg);

        // An empty or null createTime clears the time, and this check keeps Long.valueOf from
        // being called on it.
        if (TextUtils.isEmpty(zczbInfo.createTime)) {
            last_time.setText("");
        } else {
            // A non-empty createTime must be numeric, or Long.valueOf throws; it is formatted with
            // date, hours, minutes and seconds, and an empty result is replaced by "".
            String format = CalendarUtil.getDateTime(Long.valueOf(zczbInfo.createTime), "yyyy-MM-dd HH:mm:ss");
            last_time.setText(TextUtils.isEmpty(format) ? "" : format);
        }
    }


    private String formatTime(String timeStamp) {
        long time = Long.valueOf(timeStamp) / 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.newebranch_item_fragment_interactive_list;
    }
}
