/*
 * Lists honour-roll entries as text plus one picture, sizing the picture square-ish from the
 * screen width and opening a full-screen photo view when it is tapped. The picture and the tap
 * both use the entry's first attachment, resolved against the static image host through
 * NewEBranchHttpUrl.getNewURL.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 荣誉列表
 */

public class NewEBranchHonorListAdapter extends BaseRecyclerAdapter<HonorListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, final HonorListReply.DataBean dataBean) {

        TextView tv_content = getView(holder, R.id.tv_content);
        ImageView iv_pic = getView(holder, R.id.iv_pic);

        //获取屏幕的宽度
        int screenWidth = ScreenUtil.getScreenWidth(com.pelvolin.lighthouse.common.app.App.APP_CONTEXT);
        //dip转换为px
        int dip2px = DisplayUtil.dip2px(com.pelvolin.lighthouse.common.app.App.APP_CONTEXT, 10) * 2;
        // Screen width minus 20 dp of padding, halved; the subtraction and division are integer,
        // e.g. (1080 - 60) / 2 = 510 px, before the float is assigned.
        float float_width = (screenWidth - dip2px) / 2;
        iv_pic.getLayoutParams().height = (int) float_width;

        tv_content.setText(dataBean.honorrollContent);

        // Only the first attachment is shown. Rows without attachments show the placeholder and
        // have no click listener.
        if (dataBean.attemptItemDtos != null && !dataBean.attemptItemDtos.isEmpty()) {
            ImageLoaderUtils.displayImage(holder.viewParent.getContext(),
                    NewEBranchHttpUrl.getNewURL("http://static.portal.example/images-ezb/", dataBean.attemptItemDtos.get(0).attachmentAddr)
                    , iv_pic, R.drawable.bg_placeholder);

            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsPhotoBean bean = new NewsPhotoBean();
                    // The photo viewer gets a one-element image list together with index set to
                    // this row's position.
                    bean.index = position;
                    bean.imgarray = new ArrayList<>();
                    bean.imgarray.add(NewEBranchHttpUrl.getNewURL("http://static.portal.example/images-ezb/", dataBean.attemptItemDtos.get(0).attachmentAddr));
                    // Casts the parent's context to Activity, so the list must be hosted in an
                    // activity context for the tap to work.
                    ActivityUtil.startActivity((Activity) holder.viewParent.getContext(), PhotoDetailActivity.class, "data", bean);
                }
            });
        } else {
            iv_pic.setImageResource(R.drawable.bg_placeholder);
            // Clearing the listener is needed because a recycled view may still carry the listener
            // from an entry that had a picture.
            iv_pic.setOnClickListener(null);
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_new_ebranch_honorlist;
    }
}
