/*
 * Full-screen photo viewer without a toolbar. It reads a NewsPhotoBean from the data extra, pages
 * through its image list in a ViewPager, and keeps a "position/total" label in step with the page
 * being shown.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsPhotoPagerAdapter;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;

/**
 * 图片浏览：extras中data为NewsPhotoBean（图片地址列表和开始显示的位置），左右滑动切换，可缩放
 */
@ActivityParam(isShowToolBar = false, isImmerse = false)
public class PhotoDetailActivity extends BaseActivity {

    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        // A missing bundle, a missing bean, or an empty image list all end with the same toast and
        // the page closing.
        final NewsPhotoBean bean = mBundle == null ? null : (NewsPhotoBean) mBundle.getParcelable("data");
        if (bean == null || bean.imgarray == null || bean.imgarray.isEmpty()) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }

        tvIndex = getView(R.id.tv_index);
        getView(R.id.tv_back).setOnClickListener(v -> finish());
        ViewPager viewPager = getView(R.id.view_pager);
        // The adapter gets the bean's image list itself, and the page count comes from that list.
        viewPager.setAdapter(new NewsPhotoPagerAdapter(bean.imgarray));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position, bean.imgarray.size());
            }
        });
        // A starting index outside the list falls back to the first image: index 5 with 3 images
        // starts at 0.
        int index = bean.index < 0 || bean.index >= bean.imgarray.size() ? 0 : bean.index;
        viewPager.setCurrentItem(index, false);
        // The label is set directly because onPageSelected does not fire when the pager is already
        // on the requested item, as it is for index 0.
        showIndex(index, bean.imgarray.size());
    }

    private void showIndex(int position, int count) {
        // Positions are counted from 0 but shown counting from 1: position 0 of 3 shows "1/3".
        tvIndex.setText((position + 1) + "/" + count);
    }
}
