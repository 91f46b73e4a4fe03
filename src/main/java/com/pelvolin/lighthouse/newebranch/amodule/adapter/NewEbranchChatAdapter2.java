/*
 * Fills a ListView with chat-history rows showing the user name, last message and formatted time.
 * setList swaps in a new list and asks the view to redraw; getView then binds each row from that
 * list. Row views are kept in a map keyed by position, so each position owns one inflated view for
 * the life of the adapter.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReply;
import com.pelvolin.lighthouse.newebranch.widget.NewEbranchBadgeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class NewEbranchChatAdapter2 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<EBranchChatHistoryListReply.ChatHistory> mList = null;

    /**
     * Keys are row positions; entries are added by getView and never removed, and setList leaves
     * them in place, so a new list is bound into the views already cached.
     */
    private HashMap<Integer, View> hashMap;

    public NewEbranchChatAdapter2(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        hashMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so getView is not called before setList supplies
        // data.
        if (mList == null || mList.isEmpty()) return 0;

        return mList.size();
    }

    @Override
    public EBranchChatHistoryListReply.ChatHistory getItem(int position) {
        // Returns null when no list is set; otherwise the position must be within the list.
        if (mList == null || mList.isEmpty()) return null;
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView handed in by ListView is ignored; the view comes only from the map or
        // from a fresh inflate.
        View view = hashMap.get(position);
        ViewHolder viewHolder;
        // views are cached per position instead of reusing convertView
        if (hashMap.get(position) == null) {
            view = mLayoutInflater.inflate(R.layout.newebranch_item_fragment_interactive_list, parent, false);
            viewHolder = new ViewHolder(view);
            // Storing the holder as the tag lets the cached branch below recover the looked-up
            // child views without calling findViewById again.
            view.setTag(viewHolder);
            hashMap.put(position, view);
        } else {
            view = hashMap.get(position);
            viewHolder = (ViewHolder) view.getTag();
        }

        EBranchChatHistoryListReply.ChatHistory zczbInfo = mList.get(position);

        viewHolder.user_name.setText(TextUtils.isEmpty(zczbInfo.userName) ? "" : zczbInfo.userName);

        // An empty msg clears last_content's text and leaves its visibility as the cached view last had it.
        if (!TextUtils.isEmpty(zczbInfo.msg)) {
            viewHolder.last_content.setText(zczbInfo.msg);
            viewHolder.last_content.setVisibility(View.VISIBLE);
        } else {
            viewHolder.last_content.setText("");
        }

        // Concatenation turns a null createTime into the string "null", which the check below
        // catches to hide the time instead of passing it to formatTime.
        String createTime = "" + zczbInfo.createTime;
        if (TextUtils.isEmpty(createTime) || "null".equals(createTime)) {
            viewHolder.last_time.setVisibility(View.INVISIBLE);
        } else {
            // formatTime parses the string with Long.valueOf, so any non-numeric value other than
            // "null" throws here.
            String format = formatTime(createTime);
            viewHolder.last_time.setText(format);
            viewHolder.last_time.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * timeStamp must be numeric, or Long.valueOf throws. The value is handed to Date as
     * milliseconds, as NewEbranchRecyclerViewChatAdapter reads createTime, and formatted in the
     * device time zone.
     */
    private String formatTime(String timeStamp) {
        long time = Long.valueOf(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * Replaces the whole list reference rather than copying it, then notifyDataSetChanged makes
     * the ListView ask for its rows again.
     */
    public void setList(List<EBranchChatHistoryListReply.ChatHistory> list) {
        mList = list;

        notifyDataSetChanged();
    }

    private void setCount(TextView targetView, String unReadMsgCount) {
        if (TextUtils.isEmpty(unReadMsgCount)) return;
        NewEbranchBadgeView mBadgeView = new NewEbranchBadgeView(mContext);
        mBadgeView.setBadgeCount(unReadMsgCount);
        mBadgeView.setBadgeGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        mBadgeView.setTargetView(targetView);
    }

    private String starName(String fromName) {
        String name;
        char[] charArray = fromName.toCharArray();
        if (charArray.length == 1) {
            name = fromName;
        } else if (charArray.length == 2) {
            name = fromName.replaceFirst(fromName.substring(1), "*");
        } else if (charArray.length > 2) {
            name = fromName.replaceFirst(fromName.substring(1, charArray.length - 1), "*");
        } else {
            name = null;
        }
        return name;
    }


    /**
     * Looks up the row's child views once per inflated view; the getView path fills user_name,
     * last_content and last_time.
     */
    class ViewHolder {
        TextView last_time;

        TextView user_name;

        TextView unread_count;

        TextView last_content;

        ImageView icon_head;

        private ViewHolder(View view) {
            user_name = (TextView) view.findViewById(R.id.user_name);
            last_content = (TextView) view.findViewById(R.id.last_content);
            last_time = (TextView) view.findViewById(R.id.last_time);
            unread_count = (TextView) view.findViewById(R.id.unread_count);
        }
    }
}
