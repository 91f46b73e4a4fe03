/*
 * Binds each resource to a fixed card layout: a cover sized from the screen width, the name, the
 * issue, and a collect button whose look and tap handling follow the resource's isCollection flag.
 * Tapping an uncollected card's button asks ReaderApiMgr to collect it and, on success, restyles
 * the button and sets the flag to 1.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class MagazineOrBookMoreListAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, ReaderResourceInfo data) {
        ImageView iv_cover = (ImageView) getView(holder, R.id.iv_bookcover);//图书封面
        TextView tv_name = (TextView) getView(holder, R.id.tv_name);//图书名称
        TextView tv_issue_name = (TextView) getView(holder, R.id.tv_issue_name);//第几期
        TextView tv_collect = (TextView) getView(holder, R.id.tv_collect);//收藏

        // Same sizing as the list cards: a third of the screen width after six 10dp gaps, with the
        // height at 155/120 of the width; integer division rounds both down.
        iv_cover.getLayoutParams().width = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3;//根据屏幕宽度动态获取宽度
        iv_cover.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3 * 155 / 120;//根据屏幕宽度动态获取高度
        ImageLoaderUtils.displayImage(holder.viewParent.getContext(), data.originalCover, iv_cover,R.drawable.bg_reader_list_loading);
        tv_name.getLayoutParams().width = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 6) / 3;//根据屏幕宽度动态获取宽度
        tv_name.setText(data.resourceName);
        tv_issue_name.setText(data.issueName);
        // Only a value of 1 counts as collected; anything else shows the add style.
        if(data.isCollection==1){
            tv_collect.setText("已收藏");
            tv_collect.setTextColor(Color.WHITE);
            tv_collect.setBackgroundResource(R.drawable.bg_magazine_collect_shape);
        }else{
            tv_collect.setText("+  收藏");
            tv_collect.setTextColor(holder.viewParent.getContext().getResources().getColor(R.color.colorPrimary));
            tv_collect.setBackgroundResource(R.drawable.bg_magazine_uncollect_shape);
        }
        //收藏
        if(data.isCollection!=1){
            tv_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     ReaderApiMgr.operateCollectState(data.id,1, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
                         @Override
                         public void onSuccess(Response response, ReaderCollectStateReply apiData) {
                             tv_collect.setText("已收藏");
                             tv_collect.setTextColor(Color.WHITE);
                             tv_collect.setBackgroundResource(R.drawable.bg_magazine_collect_shape);
                             // Updating the model keeps the collected state if this holder is
                             // bound to the same resource again.
                             data.isCollection = 1;
                         }
                     });
                 }
            });
        }else{
            // Holders are reused, so a view last bound to an uncollected resource would still
            // carry its listener; the listener is cleared and clickability is switched off
            // afterward, since setting a listener marks the view clickable.
            tv_collect.setOnClickListener(null);
            tv_collect.setClickable(false);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.view_magazine_or_book_item;
    }


}
