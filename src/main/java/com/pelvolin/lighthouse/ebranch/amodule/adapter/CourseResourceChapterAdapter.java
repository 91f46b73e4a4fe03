/*
 * Binds special-subject cards whose image height is computed once from the screen width at a
 * 400:670 ratio. Three fixed ids use bundled drawables; all other items load img_url relative to a
 * fixed host.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CourseResourceChapterAdapter extends BaseRecyclerAdapter<SpecialSubjectBean>{

    /**
     * Passed to the image loader as its context for remote loads.
     */
    private BaseFrameFrag context;
    private int height;

    public CourseResourceChapterAdapter(BaseFrameFrag context) {
        this.context = context;
        // Full screen width minus 10 dp, scaled by 400/670 in integer math; multiplying before
        // dividing keeps precision. For example, 1080 px width with 10 dp = 30 px gives 1050 * 400
        // / 670 = 626.
        height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10)) * 400 / 670;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewtype, SpecialSubjectBean data) {
        ImageView iv_image = get(holder, R.id.imageView);

        // Every row gets the same precomputed height, so all images keep one aspect ratio.
        iv_image.getLayoutParams().height = height;
        ((TextView) get(holder, R.id.textView)).setText(data.title);
        String id = data.id;
        // These three ids are matched exactly and get fixed drawables in place of a network load.
        if ("1000063".equals(id)) {
            iv_image.setImageResource(R.drawable.specialsubject_2);
        } else if ("32042".equals(id)) {
            iv_image.setImageResource(R.drawable.specialsubject_1);
        } else if ("1000070".equals(id)) {
            iv_image.setImageResource(R.drawable.specialsubject_3);
        } else {
            ImageLoaderUtils.displayImage(context, "http://www.portal.example" + data.img_url, iv_image, R.drawable.list_specialsubject_placeholder);
        }
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        return R.layout.recycler_item_specialsubjectlist;
    }
}
