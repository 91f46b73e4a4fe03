/*
 * Binds a news feed with several row styles: a label header, one-picture rows, large-picture rows
 * and two-picture rows. getItemViewType picks the style from the item's id and appPlay code, and
 * getItemLayoutId maps that style to a layout. Only one of fragment or activity is set, depending
 * on which constructor ran, and whichever is present is the image loader's context. Each news
 * branch lays out its image area, honouring the "setting_nopic" preference by hiding pictures and
 * indenting the text, then calls showData for the shared title, time, channel label and dividers.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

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

public class NewEBranchFriendsCricleAdapter extends BaseRecyclerAdapter<NewsBean> {
    /**
     * View type codes shared by getItemViewType, setUpData and getItemLayoutId; the three must
     * agree on these values.
     */
    public static final int TYPE_NEWS_DEF     = 1;
    public static final int TYPE_NEWS_BIGPIC  = 2;
    public static final int TYPE_NEWS_TWOPIC  = 3;
    public static final int TYPE_LABEL        = 4;
    public static final int TYPE_MENU         = 5;


    /**
     * When true, each news row also shows its channel name and the line beside it.
     */
    private boolean       isShowLabel;
    private BaseFrameFrag fragment;
    private BaseActivity  activity;
    /**
     * Horizontal space in pixels taken from the screen width when sizing pictures; half of it
     * becomes the text indent in no-picture mode.
     */
    private int           margin;

    public NewEBranchFriendsCricleAdapter(BaseFrameFrag fragment, boolean isShowLabel) {
        this.fragment = fragment;
        this.isShowLabel = isShowLabel;

        // A fragment not yet attached to an activity has no context to convert dp, so the raw
        // value 20 is used as pixels.
        margin = fragment.getActivity() == null ? 20 : DisplayUtil.dip2px(fragment.getActivity(), 20);
    }

    public NewEBranchFriendsCricleAdapter(BaseActivity activity, boolean isShowLabel) {
        this.activity = activity;
        this.isShowLabel = isShowLabel;

        margin = DisplayUtil.dip2px(activity, 20);
    }

    @Override
    public int getItemViewType(int position) {
        NewsBean news = getItem(position);
        // The sentinel id "-10001" marks the header row and is checked before appPlay, so it wins
        // over any appPlay value.
        if ("-10001".equals(news.id)) {
            return TYPE_LABEL;
        } else if ("0".equals(news.appPlay)
                || "2".equals(news.appPlay)|| "3".equals(news.appPlay)) {      //1图
            return TYPE_NEWS_DEF;
        } else if ("4".equals(news.appPlay)
                   || "5".equals(news.appPlay)) {
            return TYPE_NEWS_BIGPIC;
        } else if ("6".equals(news.appPlay)) {    //两图
            return TYPE_NEWS_TWOPIC;
        } else {
            // Unknown or null appPlay values fall back to the default one-picture style.
            return TYPE_NEWS_DEF;
        }
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, int type, NewsBean bean) {
        if (type == TYPE_MENU) {
            ImageView imageView = get(holder, R.id.imageView);
            // The image URL is used as given here, while the news branches prefix the static image
            // host.
            ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, bean.img_url, imageView);

        } else if (type == TYPE_LABEL) {
            TextView textView = get(holder, R.id.tv_label);
            textView.setText("最新资讯");

        } else if (type == TYPE_NEWS_BIGPIC) {
            ImageView imageView, iconPlay;
            ViewGroup viewGroup;
            iconPlay = get(holder, R.id.icon_video_play);
            viewGroup = get(holder, R.id.rl_imageView);
            // The no-picture preference is read on every bind, so changing it takes effect the
            // next time a row is bound.
            if (!SPUtil.getBoolean("setting_nopic", false)) {
                viewGroup.setVisibility(View.VISIBLE);

                //有图模式,按670:400计算图片高度,title,time控件无左间距
                int w = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin;
                // Uses a 670:400 aspect ratio, e.g. a 1080 px screen with a 60 px margin gives
                // (1080 - 60) * 400 / 670 = 608 px.
                viewGroup.getLayoutParams().height = w * 400 / 670;

                ViewGroup.MarginLayoutParams tvTitle = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
                // Layout params are shared by recycled holders, so both margins are set in both
                // branches to undo whatever the previous item left.
                tvTitle.leftMargin = 0;
                ViewGroup.MarginLayoutParams tvTime = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
                tvTime.leftMargin = 0;

            } else {
                viewGroup.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams tvTitle = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
                tvTitle.leftMargin = margin / 2;
                ViewGroup.MarginLayoutParams tvTime = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
                tvTime.leftMargin = margin / 2;
            }

            imageView = get(holder, R.id.imageView);
            if (!SPUtil.getBoolean("setting_nopic", false)) {
                // A media_type of "1" shows the play overlay on top of the picture.
                iconPlay.setVisibility("1".equals(bean.media_type) ? View.VISIBLE : View.GONE);
                ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "http://static.portal.example/images-ezb/" + bean.img_url, imageView, R.drawable.listnews_placeholder);
            }
            showData(holder, position, bean);

        } else if (type == TYPE_NEWS_TWOPIC) {
            ViewGroup layout;
            ImageView imageView1, imageView2;
            layout = get(holder, R.id.ll_imageView);
            int w = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin;
            // Each of the two side-by-side pictures is half as tall as a big picture, e.g. 1020 *
            // 400 / 670 / 2 = 304 px.
            layout.getLayoutParams().height = w * 400 / 670 / 2;
            imageView1 = get(holder, R.id.imageView_1);
            imageView2 = get(holder, R.id.imageView_2);
            if (!SPUtil.getBoolean("setting_nopic", false)) {
                layout.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams()).leftMargin = 0;
                ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "http://static.portal.example/images-ezb/" + bean.appPict, imageView1, R.drawable.listnews_placeholder);
                ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "http://static.portal.example/images-ezb/" + bean.appPict1, imageView2, R.drawable.listnews_placeholder);

            } else {
                layout.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams tvTitle = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
                tvTitle.leftMargin = margin / 2;
                ViewGroup.MarginLayoutParams tvTime = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
                tvTime.leftMargin = margin / 2;
            }
            showData(holder, position, bean);

        } else if (type == TYPE_NEWS_DEF) {
            ViewGroup viewGroup;
            ImageView imageView, iconPlay;
            View rlTimeTag;
            iconPlay = get(holder, R.id.icon_video_play);
            viewGroup = get(holder, R.id.rl_imageView);
            imageView = get(holder, R.id.imageView);
            rlTimeTag = get(holder, R.id.rl_time_tag);

            // A missing img_url is treated like no-picture mode, so a one-picture row can fall
            // back to text only.
            if (!TextUtils.isEmpty(bean.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
                iconPlay.setVisibility("1".equals(bean.media_type) ? View.VISIBLE : View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTimeTag.getLayoutParams();
                // With a picture beside it, the time and tag row sits flush at the top; without
                // one it is pushed down by 10 dp.
                lp.topMargin = 0;

                viewGroup.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "http://static.portal.example/images-ezb/" + bean.img_url, imageView, R.drawable.listnews_placeholder);

            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTimeTag.getLayoutParams();
                lp.topMargin = DisplayUtil.dip2px(holder.itemView.getContext(), 10);
                // Clears the bitmap so a recycled row does not keep the previous item's picture
                // behind the hidden container.
                imageView.setImageBitmap(null);
                viewGroup.setVisibility(View.GONE);
                iconPlay.setVisibility(View.GONE);
            }
            showData(holder, position, bean);
        }
    }

    /**
     * Fills the views that all news styles share, so every news layout must contain tv_title,
     * tv_time, tv_label, divider and bottom_divider.
     */
    private void showData(CommonHolder holder, int position, NewsBean bean) {
        TextView titleView, timeView, labelView;
        View lineView;
        titleView = get(holder, R.id.tv_title);
        timeView = get(holder, R.id.tv_time);
        labelView = get(holder, R.id.tv_label);
        lineView = get(holder, R.id.divider);

        titleView.setText(bean.title);
        // Asks for a new layout pass, since the title's margins may have just been changed above.
        titleView.requestLayout();
        timeView.setText(bean.date_time);
        if (isShowLabel) {
            labelView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            labelView.setText(bean.channel);
        } else {
            labelView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        //最后一条不显示底部分割线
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
