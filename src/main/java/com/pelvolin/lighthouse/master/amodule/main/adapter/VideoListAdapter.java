/*
 * Renders a video list with three row kinds, chosen per item by getItemViewType, mapped to layouts
 * by getItemLayoutId and filled by setUpData. Big-picture and channel rows share one path that
 * sizes a full-width image box, loads the picture and sets the title. Default rows show a play
 * icon and a thumbnail or no image, then pass through showData for title, time and dividers. The
 * no-picture setting is read on each bind and either swaps in a bundled default image or hides the
 * thumbnail.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class VideoListAdapter extends BaseRecyclerAdapter<NewsBean> {
	public static final int TYPE_NEWS_DEF     = 1;
	public static final int TYPE_NEWS_BIGPIC  = 2;
	public static final int TYPE_NEWS_CHANNEL = 3;


	/**
	 * Checks run in order, so an item with an id and appPlay 2 or 4 wins over a non-empty
	 * channel_id. Anything else, including an empty id with no channel_id, falls back to the
	 * default row.
	 */
	@Override
	public int getItemViewType(int position) {
		NewsBean bean = getItem(position);

		if (!TextUtils.isEmpty(bean.id) && "2".equals(bean.appPlay)) {
			return TYPE_NEWS_DEF;
		} else if (!TextUtils.isEmpty(bean.id) && "4".equals(bean.appPlay)) {
			return TYPE_NEWS_BIGPIC;
		} else if (!TextUtils.isEmpty(bean.channel_id)) {//频道
			return TYPE_NEWS_CHANNEL;
		}
		return TYPE_NEWS_DEF;
	}

	@Override
	public void setUpData(CommonHolder holder, int position, int itemType, NewsBean newsBean) {
		Context context = holder.itemView.getContext();
		int     pad     = DisplayUtil.dip2px(context, 10);

		if (itemType == TYPE_NEWS_BIGPIC || itemType == TYPE_NEWS_CHANNEL) {//大图新闻,频道
			get(holder, R.id.icon_video_play).setVisibility(View.GONE);

			ViewGroup rl_imageView = get(holder, R.id.rl_imageView);
			// Channel rows use a 670:275 box and big-picture rows a 670:400 box. On a 1080 px
			// screen where 10 dp is 30 px that is 1050 * 275 / 670 = 430 px versus 626 px.
			rl_imageView.getLayoutParams().height = itemType == TYPE_NEWS_CHANNEL ? (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - pad) * 275 / 670
					: (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - pad) * 400 / 670;

			ImageView imageView = get(holder, R.id.imageView);

			if (!SPUtil.getBoolean("setting_nopic", false)) {
				ImageLoaderUtils.displayImage(context, "http://www.news-portal.example" + newsBean.img_url, imageView, R.drawable
						.listnews_placeholder);
			} else {
				imageView.setImageResource(R.drawable.img_banner_def);
			}

			TextView tv_title = get(holder, R.id.tv_title);
			tv_title.setText(newsBean.title);
			tv_title.requestLayout();
		} else if (itemType == TYPE_NEWS_DEF) {
			ImageView iv_icon_video_play = get(holder, R.id.icon_video_play);
			iv_icon_video_play.setVisibility(View.VISIBLE);

			ViewGroup rl_imageView = get(holder, R.id.rl_imageView);
			ImageView imageView    = get(holder, R.id.imageView);
			View      tv_time_tag  = get(holder, R.id.rl_time_tag);

			// Both branches set the time tag margin, the image visibility and the bitmap, because
			// a recycled holder keeps whatever the previous row left; clearing the bitmap drops
			// the old thumbnail.
			if (!TextUtils.isEmpty(newsBean.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
				((RelativeLayout.LayoutParams) tv_time_tag.getLayoutParams()).topMargin = 0;

				rl_imageView.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImage(context, "http://www.news-portal.example" + newsBean.img_url, imageView, R.drawable.listnews_placeholder);
			} else {
				((RelativeLayout.LayoutParams) tv_time_tag.getLayoutParams()).topMargin = DisplayUtil.dip2px(holder.itemView.getContext(), 10);

				imageView.setImageBitmap(null);
				rl_imageView.setVisibility(View.GONE);
			}

			showData(holder, position, newsBean);
		}
	}

	private void showData(CommonHolder holder, int position, NewsBean bean) {
		TextView tv_title   = get(holder, R.id.tv_title);
		TextView tv_time    = get(holder, R.id.tv_time);
		TextView tv_label   = get(holder, R.id.tv_label);
		View     tv_divider = get(holder, R.id.divider);
		tv_title.setText(bean.title);
		tv_title.requestLayout();

		tv_time.setText(bean.date_time);
		tv_label.setVisibility(View.GONE);
		tv_divider.setVisibility(View.GONE);

		// The bottom divider is hidden only for the row that is last at the moment this row is
		// bound.
		if (position == getItemCount() - 1) {
			getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
		} else {
			getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemLayoutId(int viewType) {
		// Default rows reuse the general news-list layout, so it must hold every view id that
		// setUpData and showData look up.
		if (viewType == TYPE_NEWS_BIGPIC) {
			return R.layout.recycler_item_videolist_bigpic;
		} else if (viewType == TYPE_NEWS_CHANNEL) {
			return R.layout.recycler_item_videolist_channel;
		} else {
			return R.layout.recycler_item_newslist_def;
		}
	}
}
