/*
 * Binds each recycler row, whose data is a list of ReaderResourceInfo, to a titled block of cover
 * cells laid out as two rows of three. Row 0 is titled as hot periodicals and row 1 as hot books.
 * Tapping a cover opens ReaderPageActivity with that item as the "resourceInfo" extra. Tapping
 * "more" casts the hosting fragment's parent to BooksList2Fragment and scrolls its pager, so the
 * adapter only works inside a child of that fragment.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.fragment.BooksList2Fragment;
import com.pelvolin.lighthouse.reader.amodule.fragment.WellChooseListFragment;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

public class WellChooseListAdapter extends BaseRecyclerAdapter<List<ReaderResourceInfo>> {

    /**
     * Used both for dp-to-pixel conversion and to start ReaderPageActivity.
     */
    private Activity context;
    private WellChooseListFragment fragment;

    public WellChooseListAdapter(WellChooseListFragment fragment, Activity context) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_well_choose_list;
    }


    /**
     * @param data 数据是list<ResourceInfo>
     */
    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, final List<ReaderResourceInfo> data) {
        TextView tvType = getView(holder, R.id.tv_type);
        TextView tvMore = getView(holder, R.id.tv_more);
        LinearLayout llTopLayout = getView(holder, R.id.ll_top_layout);
        LinearLayout llBottomLayout = getView(holder, R.id.ll_bottom_layout);


        // Only the first two rows get a title; rows after index 1 leave the title text unchanged.
        if (position == 0) {
            tvType.setText("热门期刊");
        } else if (position == 1) {
            tvType.setText("热门图书");
        }

        // Holders are recycled, so both rows are emptied before cells are added again; otherwise a
        // rebound holder would keep the previous data's cells.
        llTopLayout.removeAllViews();
        llBottomLayout.removeAllViews();
        // Width 0 with weight 1 splits a row evenly among its cells. This one params object is
        // shared by every cell added in this call.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.rightMargin = DisplayUtil.dip2px(context, 2);
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                final int index = i;
                LinearLayout layout = (LinearLayout) LayoutInflater.from(holder.viewParent.getContext()).inflate(R.layout.view_magazine_or_book_item, null);
                ImageView ivCover = (ImageView) layout.findViewById(R.id.iv_bookcover);
                // Width is one third of the screen minus six 10dp gaps. For example, on a 1080px
                // screen at density 3, 10dp is 30px, so the width is (1080 - 180) / 3 = 300px.
                ivCover.getLayoutParams().width = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3;
                // Height keeps a 120:155 aspect ratio using integer arithmetic: 300 * 155 / 120 =
                // 387px.
                ivCover.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3 * 155 / 120;
                TextView tvName = (TextView) layout.findViewById(R.id.tv_name);
                tvName.getLayoutParams().width = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3;
                TextView tvIssueName = (TextView) layout.findViewById(R.id.tv_issue_name);
                TextView tvCollect = (TextView) layout.findViewById(R.id.tv_collect);
                ImageLoaderUtils.displayImage(holder.viewParent.getContext(), data.get(i).originalCover, ivCover, R.drawable.bg_reader_list_loading);
                tvName.setText(data.get(i).resourceName);
                tvIssueName.setText(data.get(i).issueName);
                tvCollect.setVisibility(View.GONE);
                // The listener uses the final copy index, not i, so each cover opens its own item.
                ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", data.get(index));
                        context.startActivity(intent);
                    }
                });
                // Items 0–2 fill the top row and items 3–5 the bottom row. Items past index 5 are
                // inflated but never attached, so at most six show.
                if (i <= 2) {
                    llTopLayout.addView(layout, params);
                } else if (i >= 3 && i <= 5) {
                    llBottomLayout.addView(layout, params);
                }
            }
        }

        // position + 1 maps row 0 (periodicals) to pager tab 1 and row 1 (books) to tab 2,
        // matching the tab order set up in BooksList2Fragment.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BooksList2Fragment booksList2Fragment = (BooksList2Fragment) fragment.getParentFragment();
                booksList2Fragment.scrollPage(position + 1);
            }
        });
    }
}
