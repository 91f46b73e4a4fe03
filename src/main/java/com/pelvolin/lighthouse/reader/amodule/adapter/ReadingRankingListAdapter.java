/*
 * Binds a ranked list of books, gives the top ten a numbered badge, and offers two actions per
 * row. One action collects the book through a network request; the other opens it in the reader
 * screen. The adapter holds the hosting fragment and uses it both to start the reader activity and
 * as the context for image loading. Row content is set on each bind, and both click listeners are
 * replaced on each bind, so they always act on the item the row currently shows.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderOperateCollectStateApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 阅读排行
 */
public class ReadingRankingListAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    /**
     * The hosting fragment; it starts the reader activity, supplies the activity for its intent,
     * and serves as the image-loading context.
     */
    private BaseFrameFrag context;

    public ReadingRankingListAdapter(BaseFrameFrag context) {
        this.context = context;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int posLine, final ReaderResourceInfo data) {
        TextView tvRankingNumber = (TextView) getView(holder, R.id.tv_ranking_number);
        TextView tvName = (TextView) getView(holder, R.id.tv_name);
        TextView tvIssueName = (TextView) getView(holder, R.id.tv_issue_name);
        ImageView imageView = (ImageView) getView(holder, R.id.imageView);
        TextView tvCollect = (TextView) getView(holder, R.id.tv_collect);
        TextView tvType = (TextView) getView(holder, R.id.tv_type);
        TextView tvPop = (TextView) getView(holder, R.id.tv_pop);

        TextView tvReadingOnline = (TextView) getView(holder, R.id.tv_reading_online);


        // Position is zero-based, and the badge shows it one-based. Positions 0, 1 and 2 each get
        // their own color, and positions 3 to 9 share a fourth, so position 4 shows NO.5. From
        // position 10 on, the badge has a transparent background and empty text, which also clears
        // the old badge from a recycled view.
        if (position == 0) {
            tvRankingNumber.setBackgroundColor(Color.parseColor("#e60000"));
            tvRankingNumber.setText("NO." + (position + 1));
        } else if (position == 1) {
            tvRankingNumber.setBackgroundColor(Color.parseColor("#ffa500"));
            tvRankingNumber.setText("NO." + (position + 1));
        } else if (position == 2) {
            tvRankingNumber.setBackgroundColor(Color.parseColor("#1c86ee"));
            tvRankingNumber.setText("NO." + (position + 1));
        } else if (position >= 3 && position <= 9) {
            tvRankingNumber.setBackgroundColor(Color.parseColor("#b6b6ba"));
            tvRankingNumber.setText("NO." + (position + 1));
        } else {
            tvRankingNumber.setBackgroundColor(Color.TRANSPARENT);
            tvRankingNumber.setText("");
        }


        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the book id and operate set to 1. Only a successful reply
                // shows a toast, so this listener shows no message when the request fails.
                ReaderOperateCollectStateApply apply = new ReaderOperateCollectStateApply();
                apply.id = data.id;
                apply.operate = 1;
                HttpHeaderUtil.get("http://www.portal.example/app/addcolbook.jspx", apply, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
                    @Override
                    public void onSuccess(Response response, ReaderCollectStateReply reply) {
                        ToastUtil.toastShort("收藏成功");
                    }
                });
            }
        });

        tvReadingOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the fragment's activity, but it is started through the
                // fragment itself.
                Intent intent = new Intent(context.getActivity(), ReaderPageActivity.class);
                intent.putExtra("resourceInfo", data);
                context.startActivity(intent);
            }
        });

        tvName.setText(data.resourceName);
        tvIssueName.setText(data.issueName);
        // A null category or view count prints the label with nothing after it, rather than the
        // text null.
        tvType.setText("类别：" + (data.bookTypeName == null ? "" : data.bookTypeName));
        tvPop.setText("人气：" + (data.viewCount == null ? "" : data.viewCount));
        // The fragment, not a view, is passed as the context for loading the cover.
        ImageLoaderUtils.displayImage(context, data.originalCover, imageView, R.drawable.bg_reader_list_loading);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.recycler_item_reading_ranking;
    }
}
