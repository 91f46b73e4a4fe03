/*
 * Shows log entries with an avatar, time, title, plain-text content and up to nine photo
 * thumbnails in a three-column grid. The constructor sizes the thumbnails once from the screen
 * width. setUpData rebuilds the grid on every bind, and createImageView gives each thumbnail a
 * click that opens PhotoDetailActivity with the full-size URL list and the tapped index. The
 * Activity passed in is used both to create image views and to start the photo screen.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLogListReply;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

public class OrgLogAdapter extends BaseRecyclerAdapter<OrgLogListReply.ListBean> {
    private Activity mActivity;
    /**
     * Thumbnail width, height and margin are in pixels and computed once, so later screen rotation
     * does not resize them.
     */
    private int itemWidth;
    private int itemHeight;
    private int itemMargin;

    public OrgLogAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        int windowWidth = ScreenUtil.getScreenWidth(App.APP_CONTEXT);
        itemMargin = DisplayUtil.dip2px(App.APP_CONTEXT, 5);
        // Eight margins are subtracted before dividing by three. Example: at a density where 5dp
        // is 10px, sumMargin is 80, so on a 1080px screen itemWidth is (1080 - 80) / 3 = 333 and
        // itemHeight is 333 * 4 / 5 = 266 by integer division.
        int sumMargin = itemMargin * 4 * 2;//最大左右间距总和
        itemWidth = (windowWidth - sumMargin) / 3;
        itemHeight = itemWidth * 4 / 5;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, OrgLogListReply.ListBean item) {
        GridLayout mGridLayout = getView(holder, R.id.gl_group);
        TextView tvText = getView(holder, R.id.tv_text);
        ImageView ivheaderIcon = getView(holder, R.id.iv_headerIcon);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvTitle = getView(holder, R.id.tv_title);
        // Every entry shows the same fixed avatar image rather than a per-item one.
        String headIconUrl = " http://portal.example//img/ebg-index-user.jpg";
        ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), headIconUrl, ivheaderIcon);
        tvTime.setText(CalendarUtil.getDate(item.time));
        tvTitle.setText(item.title);
        String textStr = item.content == null ? null : Html.fromHtml(item.content).toString().replaceAll("\\s*", "");
        tvText.setText(textStr);

        if (item.addrList != null && item.addrList.size() > 0) {
            mGridLayout.setVisibility(View.VISIBLE);
            // Rows are recycled, so old thumbnails must be cleared before adding new ones, or a
            // reused row would keep the previous item's photos as well.
            mGridLayout.removeAllViews();
            int viewCount = item.addrList.size();
            // At most nine thumbnails, three rows of three, are shown even when addrList holds
            // more.
            if (viewCount > 9) {
                viewCount = 9;
            }

            for (int i = 0; i < viewCount; i++) {
                // Example: index 4 lands at row 1, column 1 and index 8 at row 2, column 2.
                int columnIndex = i % 3;
                int rowIndex = i / 3;
                GridLayout.Spec rowSpec = GridLayout.spec(rowIndex);
                GridLayout.Spec columnSpec = GridLayout.spec(columnIndex);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                // The first row gets a top margin twice the others; all other sides use one
                // margin.
                if (rowIndex == 0) {
                    layoutParams.setMargins(itemMargin, 2 * itemMargin, itemMargin, itemMargin);
                } else {
                    layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
                }
                mGridLayout.addView(createImageView(item, i), layoutParams);
            }

        } else {
            mGridLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The thumbnail loads from the 320 image path at the given index, while the click list holds
     * every address from addrList with the 1024 path. Because that list is not capped at nine, the
     * photo screen can page through photos that were not shown in the grid.
     */
    private ImageView createImageView(OrgLogListReply.ListBean item, final int index) {
        ImageView iv = new ImageView(mActivity);
        ImageLoaderUtils.displayImage(mActivity, " http://portal.example/img320/images/" + item.addrList.get(index), iv, R.drawable.bg_placeholder);
        final ArrayList<String> listUrl = new ArrayList<String>();
        for (String url : item.addrList) {
            listUrl.add(" http://portal.example/img1024/images/" + url);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building the bean or starting the activity is printed and
                // swallowed, leaving the tap with no effect.
                try {
                    NewsPhotoBean bean = new NewsPhotoBean();
                    bean.index = index;
                    bean.imgarray = listUrl;
                    ActivityUtil.startActivity(mActivity, PhotoDetailActivity.class, "data", bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return iv;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_org_log;
    }
}
