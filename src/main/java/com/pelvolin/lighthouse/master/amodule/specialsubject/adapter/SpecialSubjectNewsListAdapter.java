/*
 * Binds NewsBean rows into the default news item layout, filling in the title and time. The
 * channel label and its divider are shown only when isShowLabel is set. The image box is shown
 * only when the bean has an image path and the "setting_nopic" preference is off. Images load
 * against the fragment if one was given, otherwise against the activity.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.adapter;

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

public class SpecialSubjectNewsListAdapter extends BaseRecyclerAdapter<NewsBean> {

    /**
     * Only one of fragment and activity is set, depending on the constructor; it serves as the
     * context for image loading.
     */
    private BaseFrameFrag fragment;
    private BaseActivity  activity;
    private boolean       isShowLabel;

    public SpecialSubjectNewsListAdapter(BaseFrameFrag fragment,boolean isShowLabel) {
        this.fragment = fragment;
        this.isShowLabel = isShowLabel;
    }

    /**
     * Items built through this constructor show no channel label, since isShowLabel stays false.
     */
    public SpecialSubjectNewsListAdapter(BaseActivity activity) {
        this.activity = activity;
        this.isShowLabel = isShowLabel;
    }

    @Override
    public void setUpData(CommonHolder holder, int pos, final int type, NewsBean bean) {
        ImageView       iv           = get(holder, R.id.imageView);
        RelativeLayout  rl_imageView = get(holder, R.id.rl_imageView);
        TextView        tvTitle      = get(holder, R.id.tv_title);
        TextView        tv_time      = get(holder, R.id.tv_time);
        TextView        tv_label     = get(holder, R.id.tv_label);
        View            rl_time_tag  = get(holder, R.id.rl_time_tag);
        View            divider      = get(holder, R.id.divider);

        tvTitle.setText(bean.title);
        tvTitle.requestLayout();
        tv_time.setText(bean.date_time);

        if (isShowLabel) {
            tv_label.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_label.setText(bean.channel);
        } else {
            tv_label.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // With an image, the time row gets a zero top margin beside it. Without one, the row gets
        // a 10 dp top margin and the image box is hidden.
        if (!TextUtils.isEmpty(bean.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
            ((RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams()).topMargin = 0;
            rl_imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(fragment != null ? fragment : activity, "http://www.portal.example" + bean.img_url, iv, R.drawable.listnews_placeholder);
        } else {
            ((RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams()).topMargin = DisplayUtil.dip2px(holder.itemView.getContext(), 10);
            // Clearing the bitmap keeps a recycled holder from showing the previous row's picture.
            iv.setImageBitmap(null);
            rl_imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_newslist_def;
    }
}
