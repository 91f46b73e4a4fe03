/*
 * A deprecated ListView adapter for the contact roster. setList appends pages of users to mList
 * and notifies the list. getView inflates one row per position, caches it in hashMap under that
 * position, and rebinds the avatar, name, organisation and online marker on every call. The
 * convertView from ListView is not used, so no row is shared between positions and the cache grows
 * with every distinct position shown.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class NewEbranchRosterAdapter extends BaseAdapter {

    /**
     * Starts as an empty list and is never reassigned. setList only appends to it.
     */
    private List<ContactListReply.UsersBean> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Maps each position to the row View inflated for it. Nothing is ever removed, so a position
     * keeps its row for as long as the adapter lives.
     */
    private HashMap<Integer, View> hashMap;
    private Context mContext;


    public NewEbranchRosterAdapter(Context context) {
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
     * Returns null when the list is empty. A position past the end throws
     * IndexOutOfBoundsException from get.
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
        // The cache decides reuse, not convertView. The first call for position 5 inflates and
        // stores a row, and later calls for position 5 get that same View back with its ViewHolder
        // from the tag.
        if (hashMap.get(position) == null) {
            view = mLayoutInflater.inflate(R.layout.newebranch_item_roster_list, parent, false);

            holder = new ViewHolder(view);
            view.setTag(holder);
            hashMap.put(position, view);
        } else {
            view = hashMap.get(position);
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs on every call, even for a cached row, so entries added by setList show the
        // next time getView runs.
        ContactListReply.UsersBean entry = mList.get(position);

        String url = entry.logo;
        // This avatar has a single placeholder drawable and no check on registration.
        ImageLoaderUtils.displayImage(mContext, url, holder.icon_head, R.drawable.listnews_placeholder);

        String user_name = entry.userName;
        holder.user_name.setText(user_name);

        // The organisation name goes into the view with id position. A null or empty value shows
        // "".
        holder.position.setText(TextUtils.isEmpty(entry.orgName) ? "" : entry.orgName);
        int status = (TextUtils.isEmpty(entry.status) ||
                "0".equals(entry.status)) ? 0 : 1;
        holder.online.setVisibility(status == 0 ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

    /**
     * Appends rather than replaces, so two calls with 10 entries each leave 20 rows. An empty list
     * returns before notifyDataSetChanged, and a null list throws NullPointerException at isEmpty.
     */
    public void setList(List<ContactListReply.UsersBean> list) {
        if (list.isEmpty()) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Looks up the four row views once per inflated row, so rebinding a cached row needs no
     * findViewById calls.
     */
    class ViewHolder {

        ImageView icon_head;
        TextView user_name;
        TextView position;
        TextView online;

        ViewHolder(View view) {
            icon_head = (ImageView) view.findViewById(R.id.icon_head);
            user_name = (TextView) view.findViewById(R.id.user_name);
            position = (TextView) view.findViewById(R.id.position);
            online = (TextView) view.findViewById(R.id.online);
        }
    }


    /**
     * Masks the middle characters of a name with a single "*".
     *
     * @param str
     * @return
     */
    private String starName(String str) {
        // Here null or empty input returns "". A two-character name breaks out to the shared
        // return, so "ab" gives "a*".
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String star = null;
        char[] parr = null;
        parr = str.toCharArray();
        switch (parr.length) {
            case 1:
                return str;
            case 2:
                star = str.replaceFirst(str.substring(1), "*");
                break;
            default:
                if (parr.length > 2) {
                    star = str.replaceFirst(str.substring(1, parr.length - 1), "*");
                }
        }
        return star;
    }

}
