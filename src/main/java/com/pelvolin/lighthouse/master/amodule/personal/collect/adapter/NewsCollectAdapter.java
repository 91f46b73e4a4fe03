/*
 * Binds collected news items into a recycler list that uses one row layout. Each bind fills title,
 * time and an optional channel label, then picks an image style from the media type and the
 * no-picture setting. It also switches the row between normal and selection mode by reading the
 * COLLECT_IS_CHECKED preference. Marks live on each NewsBean's isChecked field, flipped by the
 * row's check icon and drawn by checkItem, so the owning list can later read which items were
 * marked.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 收藏咨询    item适配器
 */
public class NewsCollectAdapter extends BaseRecyclerAdapter<NewsBean> {
    /**
     * The only view type; getItemViewType returns it for every position, so all rows share the
     * same layout.
     */
    public static final int TYPE_NEWS     = 0X0001;
    /**
     * Only one of fragment or activity is set, by whichever constructor was used; image loading
     * passes the fragment when present and the activity otherwise.
     */
    private             BaseFrameFrag  fragment;
    private             BaseActivity  activity;
    /**
     * When true, every row shows the channel label and its divider; when false both are hidden.
     */
    private             boolean   isShowLabel;

    public NewsCollectAdapter(BaseFrameFrag f, boolean isShow) {
        fragment = f;
        isShowLabel = isShow;
    }
    public NewsCollectAdapter(BaseActivity f, boolean isShow) {
        activity = f;
        isShowLabel = isShow;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_collect_newslist;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NEWS;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final NewsBean data) {
        RelativeLayout relativeLayout = getView(holder, R.id.rl_item_news);
        ImageView    imageView  = getView(holder, R.id.imageView);
        RelativeLayout relativeLayout2 = getView(holder, R.id.rl_imageView);
        ImageView videoPlayIcon = getView(holder, R.id.icon_video_play);
        TextView     tv_title   = getView(holder, R.id.tv_title);
        TextView     tv_time    = getView(holder, R.id.tv_time);
        TextView     tv_label   = getView(holder, R.id.tv_label);
        View divider = getView(holder, R.id.divider);
        final ImageView collectCheck = getView(holder, R.id.iv_collect_check);
        View rlTimeTag = get(holder, R.id.rl_time_tag);
        tv_title.setText(data.title);
        tv_title.requestLayout();
        tv_time.setText(data.date_time);
        if (isShowLabel) {
            tv_label.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_label.setText(data.channel);
        } else {
            tv_label.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        //根据不同的资讯类型加载不同样式
        if ("1".equals(data.media_type)) {//视频类型该样式
            ((RelativeLayout.LayoutParams) rlTimeTag.getLayoutParams()).topMargin = 0;
            relativeLayout2.setVisibility(View.VISIBLE);
            videoPlayIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "http://www.portal.example" + data.img_url, imageView, R.drawable.listnews_placeholder);
        } else {
            videoPlayIcon.setVisibility(View.GONE);
            // Text-only style when there is no image URL or setting_nopic is on: the bitmap is
            // cleared so a reused row does not keep an old picture, the image area is hidden, and
            // the time row gets a 10dp top margin instead of 0.
            if (TextUtils.isEmpty(data.img_url) || SPUtil.getBoolean("setting_nopic", false)) {
                ((RelativeLayout.LayoutParams) rlTimeTag.getLayoutParams()).topMargin = DisplayUtil.dip2px(holder.itemView.getContext(), 10);
                imageView.setImageBitmap(null);
                relativeLayout2.setVisibility(View.GONE);
            }  else {
                ((RelativeLayout.LayoutParams) rlTimeTag.getLayoutParams()).topMargin = 0;
                relativeLayout2.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "http://www.portal.example" + data.img_url, imageView, R.drawable.listnews_placeholder);
            }
        }

        // Margins, visibility and background are set in every branch because row holders are
        // reused and would otherwise keep the previous item's state; selection mode is read on
        // each bind, so redrawing the list is enough to show or hide the check icons.
        if(SPUtil.getBoolean("COLLECT_IS_CHECKED",false))
        {
            collectCheck.setVisibility(View.VISIBLE);
            relativeLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }
        else{
            collectCheck.setVisibility(View.GONE);
            relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The icon is drawn from the bean's stored flag first, so a mark survives scrolling and
        // rebinding.
        checkItem(data.isChecked,collectCheck);
        // The click only flips the bound bean's flag and redraws this one icon; the adapter is not
        // notified, and the final data reference ties each listener to the bean bound at this
        // moment.
        collectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.isChecked =!data.isChecked;
                checkItem(data.isChecked,collectCheck);
            }
        });

        // Only the last row hides its bottom divider; with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if(position == getItemCount()-1)
        {
            getView(holder,R.id.bottom_divider).setVisibility(View.GONE);
        }
        else {
            getView(holder,R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中操作
     * @param isChecked
     * @param checkedIcon
     */
    public void checkItem(boolean isChecked , ImageView checkedIcon)
    {
        if(isChecked)
        {
            checkedIcon.setImageResource(R.drawable.collect_checked_icon);
        }
        else{
            checkedIcon.setImageResource(R.drawable.collect_unchecked_icon_1);
        }
    }
}
