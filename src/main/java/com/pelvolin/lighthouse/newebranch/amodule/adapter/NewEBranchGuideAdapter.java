/*
 * Shows each guide entry as a single line holding its announcement title.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.GuideBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewEBranchGuideAdapter extends BaseRecyclerAdapter<GuideBean.DataBean> {

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, GuideBean.DataBean dataBean) {

        TextView tv_title = getView(holder, R.id.tv_title);

        // Only the title is bound; rows have no click handling here.
        tv_title.setText(dataBean.getAnnouncementTitle());

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_new_ebranch_guide;
    }
}
