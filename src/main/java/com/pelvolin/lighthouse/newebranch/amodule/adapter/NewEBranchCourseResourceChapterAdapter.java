/*
 * Binds each special-topic item to a row that shows its title over a banner image whose height is
 * fixed from the screen width in the constructor. Three fixed item ids get bundled drawables, and
 * every other item loads its image from the server by appending its img_url to a base host, with a
 * placeholder shown until it loads.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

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

/**
 * 课程资源--专题专栏
 */
public class NewEBranchCourseResourceChapterAdapter extends BaseRecyclerAdapter<SpecialSubjectBean> {
    private int           height;
    private BaseFrameFrag context;

    public NewEBranchCourseResourceChapterAdapter(BaseFrameFrag context) {
        this.context = context;
        // (屏幕宽度-10dp)*400/670
        int screenWidth = ScreenUtil.getScreenWidth(App.APP_CONTEXT);
        // Multiplying before dividing keeps integer precision; e.g. a 1080 px wide screen at 3x
        // density gives (1080 - 30) * 400 / 670 = 626 px.
        height = (screenWidth - DisplayUtil.dip2px(App.APP_CONTEXT, 10)) * 400 / 670;
    }


    @Override
    public void setUpData(CommonHolder holder, int i, int type, SpecialSubjectBean data) {
        ImageView imageView = get(holder, R.id.imageView);
        // Set on every bind because each recycled row gets the same height, computed once in the
        // constructor.
        imageView.getLayoutParams().height = height;
        TextView textView = get(holder, R.id.textView);
        textView.setText(data.title);

        // Ids are compared as strings with the literal first, so a null id falls through to the
        // network branch instead of throwing.
        if ("1000063".equals(data.id)) {
            imageView.setImageResource(R.drawable.specialsubject_2);
        } else if ("32042".equals(data.id)) {
            imageView.setImageResource(R.drawable.specialsubject_1);
        } else if ("1000070".equals(data.id)) {
            imageView.setImageResource(R.drawable.specialsubject_3);
        } else {
            ImageLoaderUtils.displayImage(context, "http://www.portal.example" + data.img_url, imageView, R.drawable.list_specialsubject_placeholder);
        }
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.recycler_item_specialsubjectlist;
    }
}
