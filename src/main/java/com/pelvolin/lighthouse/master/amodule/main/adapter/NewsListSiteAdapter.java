/*
 * Binds NewsBean rows of a news list to one of several layouts: getItemViewType picks a type from
 * the bean's id and appPlay code, getItemLayoutId maps that type to a layout, and setUpData fills
 * pictures and spacing per type before showData fills title, time, channel label and dividers.
 * Images load through the fragment when the fragment constructor was used and through the activity
 * otherwise. The saved "setting_nopic" preference hides picture areas and indents title and time
 * by half the margin.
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

/**
 * 功能:站群列表适配器
 */

public class NewsListSiteAdapter extends BaseRecyclerAdapter<NewsBean> {
    public static final int TYPE_NEWS_DEF    = 1;//默认
    public static final int TYPE_NEWS_BIGPIC = 2;//大图
    public static final int TYPE_NEWS_TWOPIC = 3;//双图
    public static final int TYPE_LABEL       = 4;//标签
    public static final int TYPE_MENU        = 5;//菜单

    /**
     * Total horizontal margin in px subtracted from screen width when sizing pictures; half of it
     * indents text in no-picture mode.
     */
    private int  margin;//用于计算两边总边距的变量
    private BaseFrameFrag      fragment;
    private BaseActivity       activity;
    private boolean            isShowLabel;//Item是否显示标签

    public NewsListSiteAdapter(BaseFrameFrag fragment, boolean isShowLabel) {
        this.fragment = fragment;
        this.isShowLabel = isShowLabel;
        // 40 / 2 is 20 dp; a fragment not attached to an activity gets 20 raw px, since dip2px
        // needs a context.
        margin = fragment.getActivity() == null ? 40 / 2 : DisplayUtil.dip2px(fragment.getActivity(), 40 / 2);
    }

    public NewsListSiteAdapter(BaseActivity activity, boolean isShowLabel) {
        this.activity = activity;
        this.isShowLabel = isShowLabel;
        margin = DisplayUtil.dip2px(activity, 40 / 2);
    }

    @Override
    public int getItemViewType(int position) {
        NewsBean item = getItem(position);
        // The label check comes first, so a bean with id "-10001" is a label whatever its appPlay;
        // appPlay "4" or "5" is big picture, "6" two pictures, and every other value, null or "1"
        // included, falls back to the default layout.
        if ("-10001".equals(item.id)) {
            return TYPE_LABEL;
        } else if ("0".equals(item.appPlay) || ("2".equals(item.appPlay) || "3".equals(item.appPlay))) {
            return TYPE_NEWS_DEF;
        } else if ("4".equals(item.appPlay) || "5".equals(item.appPlay)) {
            return TYPE_NEWS_BIGPIC;
        } else if ("6".equals(item.appPlay)) {
            return TYPE_NEWS_TWOPIC;
        }
        return TYPE_NEWS_DEF;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemType, NewsBean bean) {
        if (itemType == TYPE_MENU) {
            ImageView ivShow = get(holder, R.id.imageView);
            // Menu image URLs are used as given, unlike the other types which prefix the portal
            // host.
            Object object = fragment == null ? activity : fragment;
            ImageLoaderUtils.displayImage(object, bean.img_url, ivShow);
        } else if (itemType == TYPE_LABEL) {
            TextView tvLabel = get(holder, R.id.tv_label);
            tvLabel.setText("最新资讯");
        } else if (itemType == TYPE_NEWS_BIGPIC) {
            ImageView playLogo = get(holder, R.id.icon_video_play);
            ViewGroup rlImgView = get(holder, R.id.rl_imageView);
            if (!SPUtil.getBoolean("setting_nopic", false)) {
                rlImgView.setVisibility(View.VISIBLE);
                // Picture height keeps a 670:400 ratio to the width left after margins, e.g. a
                // 1080 px screen and 60 px margin give 1020 * 400 / 670 = 608 px.
                rlImgView.getLayoutParams().height = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin) * 400 / 670;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
                // Margins are set in both branches because a recycled holder may come from the
                // other picture mode.
                layoutParams.leftMargin = 0;
                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
                layoutParams2.leftMargin = 0;
            } else {
                rlImgView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
                layoutParams.leftMargin = margin / 2;
                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
                layoutParams2.leftMargin = margin / 2;
            }

            ImageView imageView = get(holder, R.id.imageView);
            if (!SPUtil.getBoolean("setting_nopic", false)) {
                // The play badge shows only for media_type "1".
                playLogo.setVisibility("1".equals(bean.media_type) ? View.VISIBLE : View.GONE);
                Object object = fragment != null ? fragment : activity;
                ImageLoaderUtils.displayImage(object, "http://www.portal.example" + bean.img_url, imageView, R.drawable.listnews_placeholder);
            }
            showData(holder, position, bean);
        } else if (itemType == TYPE_NEWS_TWOPIC) {
            ViewGroup rlImgView = get(holder, R.id.ll_imageView);
            // Half the big-picture height, e.g. 608 / 2 = 304 px with the numbers above; it is set
            // even in no-picture mode, where the container is then hidden.
            rlImgView.getLayoutParams().height = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin) * 400 / 670 / 2;

            ImageView imageView1 = get(holder, R.id.imageView_1);
            ImageView imageView2 = get(holder, R.id.imageView_2);
            if (!SPUtil.getBoolean("setting_nopic", false)) {//获得是否显示图片模式:true:无图模式;false:有图模式 (默认值false)
                rlImgView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
                layoutParams.leftMargin = 0;
                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
                layoutParams2.leftMargin = 0;
                Object object = fragment != null ? fragment : activity;
                // The two pictures come from appPict and appPict1, each joined to the portal host.
                ImageLoaderUtils.displayImage(object, "http://www.portal.example" + bean.appPict, imageView1, R.drawable.listnews_placeholder);
                object = fragment != null ? fragment : activity;
                ImageLoaderUtils.displayImage(object, "http://www.portal.example" + bean.appPict1, imageView2, R.drawable.listnews_placeholder);
            } else {
                rlImgView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
                layoutParams.leftMargin = margin / 2;
                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
                layoutParams2.leftMargin = margin / 2;
            }
            showData(holder, position, bean);
        } else if (itemType == TYPE_NEWS_DEF) {
            ImageView playLogo = get(holder, R.id.icon_video_play);
            ViewGroup rlImgView = get(holder, R.id.rl_imageView);
            ImageView imageView = get(holder, R.id.imageView);
            View rlTime = get(holder, R.id.rl_time_tag);
            // The default row shows a picture only when img_url is non-empty and pictures are
            // enabled.
            if (!TextUtils.isEmpty(bean.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
                playLogo.setVisibility("1".equals(bean.media_type) ? View.VISIBLE : View.GONE);
                ((RelativeLayout.LayoutParams) rlTime.getLayoutParams()).topMargin = 0;
                rlImgView.setVisibility(View.VISIBLE);
                Object object = fragment != null ? fragment : activity;
                ImageLoaderUtils.displayImage(object, "http://www.portal.example" + bean.img_url, imageView, R.drawable.listnews_placeholder);
            } else {
                ((RelativeLayout.LayoutParams) rlTime.getLayoutParams()).topMargin = DisplayUtil.dip2px(holder.itemView.getContext(), 10);
                // Clearing the bitmap keeps a recycled holder from showing the previous row's
                // picture; the time row gets a 10 dp top margin in this branch.
                imageView.setImageBitmap(null);
                rlImgView.setVisibility(View.GONE);
                playLogo.setVisibility(View.GONE);
            }
            showData(holder, position, bean);
        }
    }

    /**
     * Shared by all news types: fills title and time, shows the channel label with its divider
     * only when isShowLabel is set, and hides the bottom divider on the last row.
     */
    private void showData(CommonHolder holder, int position, NewsBean bean) {
        TextView tvTitle = get(holder, R.id.tv_title);
        TextView tvTime = get(holder, R.id.tv_time);
        TextView tvLabel = get(holder, R.id.tv_label);
        View lDiver = get(holder, R.id.divider);
        tvTitle.setText(bean.title);
        // Forces a new layout so margin changes made in setUpData on the title's layout params are
        // applied.
        tvTitle.requestLayout();
        tvTime.setText(bean.date_time);
        if (isShowLabel) {
            tvLabel.setVisibility(View.VISIBLE);
            lDiver.setVisibility(View.VISIBLE);
            tvLabel.setText(bean.channel);
        } else {
            tvLabel.setVisibility(View.GONE);
            lDiver.setVisibility(View.GONE);
        }
        // Position is compared with getItemCount() - 1, so only the last row has no bottom
        // divider.
        if (position == getItemCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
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
