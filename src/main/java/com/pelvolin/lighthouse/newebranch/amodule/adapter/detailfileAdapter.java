/*
 * Binds the file entries of an announcement detail into recycler rows that show only each entry's
 * name. Like the friend-circle adapter, it is built from a fragment or an activity and computes a
 * 20dp margin, falling back to the raw number 20 when the fragment has no activity.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

//详情文件列表
public class detailfileAdapter extends BaseRecyclerAdapter<AnnouncementDetailReply.AnnouncementHtmlListBean> {

    private BaseFrameFrag fragment;
    private BaseActivity activity;
    private boolean isShowLabel;
    private int margin;

    public detailfileAdapter(BaseFrameFrag fragment) {
        super();
        this.fragment = fragment;
        margin = fragment.getActivity() == null ? 20 : DisplayUtil.dip2px(fragment.getActivity(), 20f);
    }

    public detailfileAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        margin = DisplayUtil.dip2px(activity, 20f);
    }

    @Override
    public void setUpData(CommonHolder zRVHolder, final int position, int viewType, final AnnouncementDetailReply.AnnouncementHtmlListBean entry) {
        TextView tv_title = get(zRVHolder, R.id.tv_title);
        // Concatenating with "" shows a null name as the text "null".
        tv_title.setText(entry.name + "");
        tv_title.requestLayout();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses this one layout, whatever viewType is passed.
        return R.layout.recycler_item_file;
    }
}
