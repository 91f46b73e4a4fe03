/*
 * Binds a mixed list of section titles and resources, shown either as a list or as a grid
 * depending on the type given to the constructor. Each item's isTitle flag drives both
 * getItemViewType and the grid span. The view type then picks the title layout or one of two
 * content layouts. Title rows open the full resource list for their resource type. Content rows
 * show the name, an optional issue name and a cover, whose height in grid mode comes from a
 * quarter of the screen width.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ResourceListActivity;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 阅读器通用列表页
 */
public class ResourceListAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    /**
     * Set once at construction. Only 0 selects the list layout; every other value selects the grid
     * layout and turns on the cover height below.
     */
    private int type;//type=0时候列表显示 type=1时候网格显示
    public static final int VIEWTYPE_TITLE = 0;
    public static final int VIEWTYPE_CONTETN = 1;

    public ResourceListAdapter(int type) {
        this.type = type;
    }

    @Override
    public int getGridItemSpanCount(int position, int spanCount) {
        if (getItem(position).isTitle) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position).isTitle) {
            return VIEWTYPE_TITLE;
        } else {
            return VIEWTYPE_CONTETN;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == VIEWTYPE_TITLE) {
            return R.layout.recycler_item_reader_main_title;
        } else {
            if (type == 0) {
                return R.layout.recycler_item_reader_resourcelist;
            } else {
                return R.layout.recycler_item_reader_resourcegrid;
            }
        }
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, int viewType, final ReaderResourceInfo data) {
        // The third argument is compared with VIEWTYPE_TITLE to choose between binding a title row
        // and binding a content row.
        if (viewType == VIEWTYPE_TITLE) {
            TextView tv_title_name = (TextView) getView(holder, R.id.tv_title_name);
            TextView tv_title_more = (TextView) getView(holder, R.id.tv_title_more);
            tv_title_name.setText(data.resourceName);
            tv_title_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the list screen for this title's resource type, using the row's own
                    // context to start it.
                    Intent intent = new Intent(holder.itemView.getContext(), ResourceListActivity.class);
                    intent.putExtra("resource_type", data.resourceType);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        } else {
            //由于适配模式变化 所以在item初始化时候 动态的计算item的宽高
            int mainMargin = DisplayUtil.dip2px(holder.viewParent.getContext(), 30);
            // The subtraction and the division are done in int arithmetic before widening to
            // double, so any fraction is dropped. On a 1080px screen at density 3, (1080-90)/4 =
            // 247, and picHeight = (int)(247*1.3) = 321.
            double wd = (ScreenUtil.getScreenWidth(holder.viewParent.getContext()) - mainMargin) / 4;
            //计算书籍的高度
            int picHeight = (int) (wd * 1.3);

            ImageView iv_bookcover = (ImageView) getView(holder, R.id.iv_bookcover);
            // The height is applied only in grid mode and only when the layout has a cover view;
            // list rows keep their layout height.
            if (iv_bookcover != null && type == 1) {
                iv_bookcover.getLayoutParams().height = picHeight;
            }
            TextView tv_name = (TextView) getView(holder, R.id.tv_name);
            //刊期名为空时隐藏
            TextView tv_issue_name = (TextView) getView(holder, R.id.tv_issue_name);
            // An empty or null issue name hides the view, so it takes no space in the row.
            if (!TextUtils.isEmpty(data.issueName)) {
                tv_issue_name.setVisibility(View.VISIBLE);
                tv_issue_name.setText(data.issueName);
            } else {
                tv_issue_name.setVisibility(View.GONE);
            }

            tv_name.setText(data.resourceName);
            // When there is no cover URL, the image URL of the first page is built from
            // resourceCode and issueNo instead.
            if (!TextUtils.isEmpty(data.originalCover)) {
                ImageLoaderUtils.displayImage(holder.itemView.getContext(), data.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);
            } else {
                String url = "http://res3.bookan.com.cn/dbtxt/1/" + data.resourceCode + "/" + data.issueNo + "/jpg/pages_1.jpg";
                ImageLoaderUtils.displayImage(holder.itemView.getContext(), url, iv_bookcover, R.drawable.bg_reader_list_loading);
            }
        }
    }
}
