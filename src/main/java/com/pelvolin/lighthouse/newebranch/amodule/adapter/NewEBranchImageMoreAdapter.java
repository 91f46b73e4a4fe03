/*
 * Backs a three-column photo picker grid for the push-study screen: each cell shows either a
 * picked photo with a delete button or an "add" tile. getCount adds one extra add cell while fewer
 * than six photos are held, so the add tile always sits after the last photo. Taps on add or
 * delete are sent back to the hosting NewEBranchPushStudyActivity with "add" or "del" and the
 * cell's position, and that activity is expected to change the list and pass it back through
 * setData.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPushStudyActivity;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;

import java.util.List;

public class NewEBranchImageMoreAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context        context;
    private List<String>   list;
    /**
     * Side of each square cell in pixels, fixed in the constructor, e.g. (1080 - 60) / 3 = 340 px
     * on a 1080 px screen at 3x density.
     */
    private int            width = 0;

    public NewEBranchImageMoreAdapter(List<String> list, Context context) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        //dip转换为px
        int dip2px = DisplayUtil.dip2px(context, 20);

        width = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - dip2px) / 3;
    }

    @Override
    public int getCount() {
        // E.g. 4 photos gives 5 cells, the last one being add, while 6 photos gives exactly 6
        // cells and no add tile.
        if (list.size() < 6) {
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the photo path; callers needing the path must read the
        // list.
        return position;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list
     * show up on the next redraw.
     */
    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.recycler_item_photo, null);
            viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.ivPhoto.getLayoutParams().width = width;
        viewHolder.ivPhoto.getLayoutParams().height = width;

        viewHolder.ivAdd.getLayoutParams().width = width;
        viewHolder.ivAdd.getLayoutParams().height = width;

        // With at most 6 photos, cells past the end of the list are the add tile; since getCount
        // never exceeds list.size() from 6 photos upward, the else branch always has a photo at
        // position.
        if (list.size() < 7) {

            /** 没有图片 */
            if (list.size() == 0 || position >= list.size()) {

                viewHolder.ivPhoto.setVisibility(View.GONE);
                viewHolder.ivDelete.setVisibility(View.GONE);
                viewHolder.ivAdd.setVisibility(View.VISIBLE);
            }
            /** 有图片 */
            else {
                viewHolder.ivPhoto.setVisibility(View.VISIBLE);
                viewHolder.ivDelete.setVisibility(View.VISIBLE);
                viewHolder.ivAdd.setVisibility(View.GONE);

                // Paths containing "/storage/" are loaded as local files on the device; anything
                // else is treated as a server path and joined to the static image host.
                if (list.get(position).contains("/storage/")) {
                    ImageLoaderUtils.displayImage(context, list.get(position), viewHolder.ivPhoto, R.drawable.icon_headview_def);

                } else {
                    String url = NewEBranchHttpUrl.getNewURL("http://static.portal.example/images-ezb/", list.get(position));
                    ImageLoaderUtils.displayImage(context, url, viewHolder.ivPhoto, R.drawable.icon_headview_def);
                }
            }
        } else {
            viewHolder.ivPhoto.setVisibility(View.VISIBLE);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.ivAdd.setVisibility(View.GONE);

            if (list.get(position).contains("/storage/")) {
                ImageLoaderUtils.displayImage(context, list.get(position), viewHolder.ivPhoto, R.drawable.icon_headview_def);

            } else {
                String url = NewEBranchHttpUrl.getNewURL("http://static.portal.example/images-ezb/", list.get(position));
                ImageLoaderUtils.displayImage(context, url, viewHolder.ivPhoto, R.drawable.icon_headview_def);
            }
        }

        // The words show and hide with their buttons.
        convertView.findViewById(R.id.tv_add).setVisibility(viewHolder.ivAdd.getVisibility());
        convertView.findViewById(R.id.tv_delete).setVisibility(viewHolder.ivDelete.getVisibility());

        // Listeners are reattached on every call so that a recycled cell reports its current
        // position, not the one it was first created for.
        viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((NewEBranchPushStudyActivity) context).returnAnnouncementType("add", position);
            }
        });

        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((NewEBranchPushStudyActivity) context).returnAnnouncementType("del", position);
            }
        });

        return convertView;
    }

    /**
     * Caches the three image views on the cell's tag so recycled cells skip findViewById for them.
     */
    public class ViewHolder {

        ImageView ivPhoto;
        ImageView ivAdd;
        ImageView ivDelete;
    }
}
