/*
 * A ListView adapter for upgrade notes. The list passed to setList sets only how many rows there
 * are, while each row's time, title and content are fixed in getView. Rows are inflated once per
 * position and cached in hashMap, and convertView is not used. Each row's detail view sends its
 * clicks to a single OnGotoDetailClickListener, which can be set at any time.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

import java.util.HashMap;
import java.util.List;

public class NewEbranchUpgradeAssistantAdapter extends BaseAdapter {

    /**
     * Stays null until setList is called, and getCount reports 0 rows until then.
     */
    private List<String> mList = null;
    private LayoutInflater mLayoutInflater;
    private HashMap<Integer, View> hashMap;
    private Context mContext;
    /**
     * Read when a click happens, not when a row is bound, so a listener set after rows are shown
     * still gets their clicks.
     */
    private OnGotoDetailClickListener onGotoDetailClickListener;



    public NewEbranchUpgradeAssistantAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        hashMap = new HashMap<>();
    }


    @Override
    public int getCount() {
        if (mList == null || mList.isEmpty()) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Returns the stored String, which getView never reads.
     */
    @Override
    public Object getItem(int position) {
        if (mList == null || mList.isEmpty()) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Same per-position caching as the roster adapter: a position inflates its row once, and
        // later calls reuse that View and the ViewHolder in its tag.
        if (hashMap.get(position) == null) {
            view = mLayoutInflater.inflate(R.layout.newebranch_item_upgrade_assistant_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            hashMap.put(position, view);
        } else {
            view = hashMap.get(position);
            holder = (ViewHolder) view.getTag();
        }

        holder.time.setText("05:20");
        // The title is the position followed by a fixed suffix, so position 3 shows "3.0版本说明".
        holder.title.setText(position+ ".0版本说明");
        holder.content.setText("新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍" +
                "新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍" +
                "新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍" +
                "新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍新功能是介绍");

        // Every getView call attaches a new listener object, which replaces the earlier one on
        // that view. The callback carries no position, so the receiver cannot tell which row was
        // tapped.
        holder.goto_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGotoDetailClickListener != null){
                    onGotoDetailClickListener.onGotoDetailClick();
                }
            }
        });

        return view;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up after the next
     * notifyDataSetChanged. Passing null brings the count back to 0.
     */
    public void setList(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Passing null makes detail taps do nothing.
     */
    public void setOnGotoDetailClickListener(OnGotoDetailClickListener onGotoDetailClickListener) {
        this.onGotoDetailClickListener = onGotoDetailClickListener;
    }

    class ViewHolder {
        private TextView time;
        private TextView title;
        private TextView content;
        private TextView goto_detail;

        private ViewHolder(View view) {
            // The time field is bound to the view with id update_time.
            time = (TextView) view.findViewById(R.id.update_time);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            goto_detail = (TextView) view.findViewById(R.id.goto_detail);
        }
    }

    /**
     * Called with no arguments when a row's detail view is tapped.
     */
    public interface OnGotoDetailClickListener{
        void onGotoDetailClick();
    }

    /**
     * Masks the middle characters of a name with a single "*".
     *
     * @param temp
     * @return
     */
    private String starName(String temp) {
        // A null argument throws NullPointerException at toCharArray, and an empty one returns
        // null. "abcd" gives "a*d".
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
