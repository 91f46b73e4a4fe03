/*
 * Binds upgrade-assistant announcements into recycler rows. setUpData fills each row with a
 * formatted publish time, a title and an HTML-rendered body taken from the entry, and
 * getItemLayoutId supplies the single row layout.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEbranchRecyclerViewUpgradeAssistantAdapter extends BaseRecyclerAdapter<UpgradeAssistantListReply
        .UpgradeAssistant> {

    private Context mContext;

    public NewEbranchRecyclerViewUpgradeAssistantAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void setUpData(CommonHolder zRVHolder, int position, int viewType, UpgradeAssistantListReply
            .UpgradeAssistant entry) {
        TextView update_time = getView(zRVHolder, R.id.update_time);
        TextView title = getView(zRVHolder, R.id.title);
        TextView content = getView(zRVHolder, R.id.content);

        // A non-empty publishTime must parse as a long, because Long.valueOf throws
        // NumberFormatException on other text such as "abc". A null or empty value shows an empty
        // string, and the formatted time uses the pattern given here.
        update_time.setText(TextUtils.isEmpty(entry.publishTime) ? "" : CalendarUtil.getDateTime(Long.valueOf(entry
                .publishTime), "yyyy-MM-dd HH:mm:ss"));

        title.setText(TextUtils.isEmpty(entry.announcementTitle) ? "" : entry.announcementTitle);

        // Html.fromHtml turns markup such as <b> into styled text. A null or empty body is swapped
        // for "" before parsing.
        content.setText(Html.fromHtml(TextUtils.isEmpty(entry.announcementContent) ? "" : entry.announcementContent));
    }


    @Override
    public int getItemLayoutId(int position) {
        return R.layout.newebranch_item_upgrade_assistant_list;
    }

    /**
     * Same masking as in the roster adapter. A null argument throws NullPointerException at
     * toCharArray, and an empty one returns null.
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
}
