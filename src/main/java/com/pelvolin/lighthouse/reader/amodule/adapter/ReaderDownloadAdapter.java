/*
 * Binds downloaded books to cards showing the cover, name, issue and optional download progress. A
 * shared preference flag switches every card between normal and selection mode, where a grey
 * overlay and a check icon appear. Tapping the icon flips the entity's isChecked flag and redraws
 * the icon through checkItem.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.reader.amodule.fragment.ReaderDownloadFragment;
import com.pelvolin.lighthouse.reader.entity.DownloadBookEntity;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 阅读下载列表
 */
public class ReaderDownloadAdapter extends BaseRecyclerAdapter<DownloadBookEntity> {

    /**
     * Glide image requests are bound to this fragment's lifecycle.
     */
    private ReaderDownloadFragment frag;

    public ReaderDownloadAdapter(ReaderDownloadFragment readerDownloadFragment) {
        frag = readerDownloadFragment;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, DownloadBookEntity item) {
        ImageView iv_cover = getView(holder, R.id.iv_bookcover);//图书封面
        TextView tv_name = getView(holder, R.id.tv_name);//图书名称
        ImageView iv_gray_cover = getView(holder, R.id.iv_gray_cover);//灰色封面
        ImageView ivCollectCheck = getView(holder, R.id.iv_collect_check);//对号
        TextView issue_name = getView(holder, R.id.issue_name);//第几期
        TextView tv_progress = getView(holder, R.id.tv_progress);//下载进度


        // A third of the screen width after six 10dp gaps, with the height at 155/120 of it; e.g.
        // 300px wide gives 387px high.
        iv_cover.getLayoutParams().width = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3;//根据屏幕宽度动态获取宽度
        iv_cover.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3 * 155 / 120;//根据屏幕宽度动态获取高度
        tv_name.getLayoutParams().width = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3;//根据屏幕宽度动态获取宽度

        tv_name.setText(item.name);
        issue_name.setText(item.issueName);
        // Decoded at 240x310, the same 31:24 proportion as the cover view's 155/120 height ratio.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.bg_reader_list_loading)
                .override(240, 310);
        Glide.with(frag)
                .load(item.coverImg)
                .apply(options)
                .into(iv_cover);
        // A null progress hides the progress text; any other value is shown after the downloaded
        // prefix.
        if (item.progress != null) {
            tv_progress.setVisibility(View.VISIBLE);
            tv_progress.setText("已下载..." + item.progress);
        } else {
            tv_progress.setVisibility(View.GONE);
        }
        // Read on every bind, so rows already on screen switch mode only when they are bound
        // again.
        boolean isCollectState = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);//根据状态判断是否显示
        if (isCollectState) {
            ivCollectCheck.setVisibility(View.VISIBLE);
            iv_gray_cover.setVisibility(View.VISIBLE);
        } else {
            ivCollectCheck.setVisibility(View.GONE);
            iv_gray_cover.setVisibility(View.GONE);
        }
        // The check icon reflects the stored isChecked, so a recycled holder shows the state of
        // its current item.
        checkItem(item.isChecked, ivCollectCheck);
        ivCollectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the entity rather than the view keeps the selection across scrolling
                // and rebinds.
                item.isChecked = !item.isChecked; //选中状态
                checkItem(item.isChecked, ivCollectCheck);
            }
        });
    }

    /**
     * 改变状态
     *
     * @param isChecked
     * @param imageView
     */
    public void checkItem(boolean isChecked, ImageView imageView) {
        // Only sets the image to match the flag; the icon's visibility is handled in setUpData.
        if (isChecked) {
            imageView.setImageResource(R.drawable.collect_checked_icon);
        } else {
            imageView.setImageResource(R.drawable.collect_unchecked_icon);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_download_book_read;
    }

}
