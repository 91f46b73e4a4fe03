/*
 * Renders a news list in which each item becomes a label header, a default row with an optional
 * thumbnail, a big-picture row or a two-picture row. getItemViewType picks the kind from id and
 * appPlay, and getItemLayoutId maps it to a layout. setUpData fills that layout, using the
 * no-picture setting to hide image areas and indent title and time, then hands news rows to
 * showData for text, the optional channel label and the bottom divider. Only the fragment or
 * activity field matching the constructor that ran is set, and it is passed to the image loader.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ZaoZhuangNewsListSiteAdapter extends BaseRecyclerAdapter<NewsBean> {
	public static final int TYPE_NEWS_DEF     = 1;
	public static final int TYPE_NEWS_BIGPIC  = 2;
	public static final int TYPE_NEWS_TWOPIC  = 3;
	public static final int TYPE_LABEL        = 4;
	public static final int TYPE_MENU         = 5;
	private BaseFrameFrag fragment;
	private BaseActivity  activity;

	/**
	 * When true, showData shows each row's channel name together with its divider; otherwise both
	 * are hidden.
	 */
	private boolean isShowLabel;
	/**
	 * Twenty dp in pixels. It is subtracted from the screen width before sizing images, and half
	 * of it is used as the text indent when pictures are off.
	 */
	private int     margin;

	public ZaoZhuangNewsListSiteAdapter(BaseFrameFrag fragment, boolean isShowLabel) {
		this.fragment = fragment;
		this.isShowLabel = isShowLabel;

		// With no attached activity there is no context to convert with, so the raw value 20 is
		// used as pixels.
		margin = fragment.getActivity() == null ? 20 : DisplayUtil.dip2px(fragment.getActivity(), 20);
	}

	public ZaoZhuangNewsListSiteAdapter(BaseActivity activity, boolean isShowLabel) {
		this.activity = activity;
		this.isShowLabel = isShowLabel;

		margin = DisplayUtil.dip2px(activity, 20);
	}

	@Override
	public int getItemViewType(int position) {
		NewsBean bean = getItem(position);

		// The label sentinel id is checked first, so it wins over any appPlay value. An appPlay
		// outside the listed values, or null, gives a default row.
		if ("-10001".equals(bean.id)) {//新闻标签
			return TYPE_LABEL;
		} else if ("0".equals(bean.appPlay) || "2".equals(bean.appPlay) || "3".equals(bean.appPlay)) {//默认
			return TYPE_NEWS_DEF;
		} else if ("4".equals(bean.appPlay) || "5".equals(bean.appPlay)) {
			return TYPE_NEWS_BIGPIC;
		} else if ("6".equals(bean.appPlay)) {//两张图
			return TYPE_NEWS_TWOPIC;
		} else {//默认
			return TYPE_NEWS_DEF;
		}
	}

	@Override
	public void setUpData(CommonHolder holder, int position, int itemType, NewsBean bean) {
		// Menu rows load img_url as-is with no placeholder and skip showData.
		if (itemType == TYPE_MENU) {
			ImageView imageView = get(holder, R.id.imageView);
			ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, bean.img_url, imageView);
		} else if (itemType == TYPE_LABEL) {
			TextView tv_label = get(holder, R.id.tv_label);
			tv_label.setText("最新资讯");
		} else if (itemType == TYPE_NEWS_BIGPIC) {//大图新闻
			ImageView iv_icon_video_play = get(holder, R.id.icon_video_play);
			ViewGroup rl_imageView       = get(holder, R.id.rl_imageView);

			if (!SPUtil.getBoolean("setting_nopic", false)) {
				rl_imageView.setVisibility(View.VISIBLE);
				// On a 1080 px screen where 20 dp is 60 px: (1080 - 60) * 400 / 670 = 608 px high.
				rl_imageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin) * 400 / 670;

				((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams()).leftMargin = 0;
				((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams()).leftMargin = 0;
			} else {
				// Without the picture, title and time move in by half the margin, 10 dp, instead
				// of sitting flush at 0.
				rl_imageView.setVisibility(View.GONE);
				((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams()).leftMargin = margin / 2;
				((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams()).leftMargin = margin / 2;
			}

			ImageView imageView = get(holder, R.id.imageView);
			if (!SPUtil.getBoolean("setting_nopic", false)) {
				// The play icon shows only for media_type 1.
				iv_icon_video_play.setVisibility("1".equals(bean.media_type) ? View.VISIBLE : View.GONE);

				ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, bean.img_url, imageView, R.drawable.listnews_placeholder);
			}

			showData(holder, position, bean);
		} else if (itemType == TYPE_NEWS_TWOPIC) {//双图
			ViewGroup ll_imageView = get(holder, R.id.ll_imageView);
			// This is half the big-picture height, divided after the integer ratio: 608 / 2 = 304
			// px on the same 1080 px screen.
			ll_imageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin) * 400 / 670 / 2;

			ImageView imageView1 = get(holder, R.id.imageView_1);
			ImageView imageView2 = get(holder, R.id.imageView_2);

			if (!SPUtil.getBoolean("setting_nopic", false)) {
				ll_imageView.setVisibility(View.VISIBLE);
				((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams()).leftMargin = 0;
				((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams()).leftMargin = 0;
				// The two images come from appPict and appPict1, not from img_url.
				ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, bean.appPict, imageView1, R.drawable.listnews_placeholder);
				ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, bean.appPict1, imageView2, R.drawable.listnews_placeholder);
			} else {
				ll_imageView.setVisibility(View.GONE);
				((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams()).leftMargin = margin / 2;
				((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams()).leftMargin = margin / 2;
			}

			showData(holder, position, bean);
		} else if (itemType == TYPE_NEWS_DEF) {
			ImageView iv_icon_video_play = get(holder, R.id.icon_video_play);
			ViewGroup rl_imageView       = get(holder, R.id.rl_imageView);
			ImageView imageView          = get(holder, R.id.imageView);

			View tv_time_tag = get(holder, R.id.rl_time_tag);

			// A thumbnail needs both a non-empty img_url and pictures enabled. Otherwise each view
			// changed here is reset, since holders are recycled.
			if (!TextUtils.isEmpty(bean.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
				iv_icon_video_play.setVisibility("1".equals(bean.media_type) ? View.VISIBLE : View.GONE);

				((RelativeLayout.LayoutParams) tv_time_tag.getLayoutParams()).topMargin = 0;

				rl_imageView.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, bean.img_url, imageView, R.drawable.listnews_placeholder);
			} else {
				((RelativeLayout.LayoutParams) tv_time_tag.getLayoutParams()).topMargin = DisplayUtil.dip2px(holder.itemView.getContext(), 10);

				imageView.setImageBitmap(null);
				rl_imageView.setVisibility(View.GONE);
				iv_icon_video_play.setVisibility(View.GONE);
			}

			showData(holder, position, bean);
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
		if (isShowLabel) {
			tv_label.setVisibility(View.VISIBLE);
			tv_divider.setVisibility(View.VISIBLE);
			tv_label.setText(bean.channel);
		} else {
			tv_label.setVisibility(View.GONE);
			tv_divider.setVisibility(View.GONE);
		}

		// The divider is hidden only for the row that is last when bound. A row bound before more
		// items are appended keeps this state until it is rebound.
		if (position == getItemCount() - 1) {
			getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
		} else {
			getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemLayoutId(int viewType) {
		// Any type other than label, menu, big picture and two pictures, including TYPE_NEWS_DEF,
		// uses the default layout.
		if (viewType == TYPE_LABEL) {
			return R.layout.recycler_item_newslist_label;
		} else if (viewType == TYPE_MENU) {
			return R.layout.recycler_item_newslist_menu;
		} else if (viewType == TYPE_NEWS_BIGPIC) {
			return R.layout.recycler_item_newslist_bigpic;
		} else if (viewType == TYPE_NEWS_TWOPIC) {
			return R.layout.recycler_item_newslist_twopic;
		} else {
			return R.layout.recycler_item_newslist_def;
		}
	}
}
