/*
 * Binds friend-circle posts into recycler rows that show a title, a source branch and an optional
 * image. One constructor takes a fragment and the other an activity, so only one of those two
 * fields is set. setUpData passes whichever one is non-null to the image loader as its host.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.newebranch.http.entity.FriendsCircleReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewFriendsCricleAdapter extends BaseRecyclerAdapter<FriendsCircleReply.DataBean> {

    private BaseFrameFrag fragment;
    private BaseActivity activity;
    private boolean isShowLabel;
    private int margin;

    public NewFriendsCricleAdapter(BaseFrameFrag fragment) {
        super();
        this.fragment = fragment;
        // When the fragment has no activity yet, margin falls back to the raw number 20 instead of
        // 20dp converted to pixels.
        margin = fragment.getActivity() == null ? 20 : DisplayUtil.dip2px(fragment.getActivity(), 20f);
    }

    public NewFriendsCricleAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        // An activity is always at hand here, so 20dp is always converted to pixels.
        margin = DisplayUtil.dip2px(activity, 20f);
    }

    @Override
    public void setUpData(CommonHolder zRVHolder, final int position, int viewType, final FriendsCircleReply.DataBean entry) {
        ImageView imageView = get(zRVHolder, R.id.imageView);
        RelativeLayout rl_imageView = get(zRVHolder, R.id.rl_imageView);

        TextView tv_title = get(zRVHolder, R.id.tv_title);
        TextView tv_time = get(zRVHolder, R.id.tv_time);

        // Concatenating with "" turns a null title into the text "null".
        tv_title.setText(entry.title + "");
        tv_title.requestLayout();
        // A null branchName likewise shows as "null" after the fixed prefix.
        tv_time.setText("来自：" +entry.branchName);

        // Rows are recycled, so every path sets the image container's visibility. Otherwise a row
        // last used for a post with an image would keep that image area. GONE takes the container
        // out of the layout when there is no attachment or its address is empty.
        if (entry.attachment != null) {
            if (!TextUtils.isEmpty(entry.attachment.attachmentAddr)) {
                rl_imageView.setVisibility(View.VISIBLE);
                // The image URL is built by NewEBranchHttpUrl.getNewURL from a fixed image base
                // and attachmentAddr.
                ImageLoaderUtils.displayImage(fragment != null ? fragment : activity, NewEBranchHttpUrl.getNewURL("http://s.images.example/images-ezb/", entry.attachment.attachmentAddr), imageView, R.drawable.listnews_placeholder);
            } else {
                rl_imageView.setVisibility(View.GONE);
            }
        } else {
            rl_imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_friendcricle;
    }
}
