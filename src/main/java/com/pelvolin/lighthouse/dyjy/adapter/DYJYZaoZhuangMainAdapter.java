/*
 * Shows course cards in a grid, giving each cover image a size computed from the screen width and
 * loading the screenshot and course name into it. The programme name is shown only when the
 * adapter's subjectId is "ct-002"; for every other subject that label is hidden.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class DYJYZaoZhuangMainAdapter extends BaseRecyclerAdapter<ZaoZhuangCourseListReply.DataBean.DataListBean> {
    /**
     * Only compared with "ct-002" to decide whether the programme label is shown.
     */
    private String subjectId;

    public DYJYZaoZhuangMainAdapter(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_zaozhuang_main;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ZaoZhuangCourseListReply.DataBean.DataListBean data) {
        ImageView ivContent = getView(holder, R.id.iv_content);
        TextView tvContent = getView(holder, R.id.tv_content);
        TextView tvType = getView(holder, R.id.tv_type);
        //宽
        int width = ScreenUtil.getScreenWidth(holder.viewParent.getContext()) - DisplayUtil.dip2px(holder.viewParent
                .getContext(), 40);
        // Each card gets half of the screen width minus 40dp; for example, 1080px wide at 3x
        // density gives (1080 − 120) / 2 = 480px.
        width = width / 2;
        //高
        int height = ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 40);
        // The height keeps a 670:400 ratio to that width using integer arithmetic, so 480 gives
        // 480 × 400 / 670 = 286px.
        height = (height / 2) * 400 / 670;
        // The image view's existing layout params are changed in place, so the new size takes
        // effect at the next layout pass.
        ivContent.getLayoutParams().width = width;
        ivContent.getLayoutParams().height = height;
        String screenshotPath = data.screenshotPath;
        String courseName = data.courseName;
        ImageLoaderUtils.displayImage(holder.viewParent.getContext(), screenshotPath, ivContent, R.drawable.bg_placeholder);
        tvContent.setText(courseName);
        tvContent.requestLayout();
        if ("ct-002".equals(subjectId)) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(data.programName);
        } else {
            tvType.setVisibility(View.GONE);
        }
    }
}
