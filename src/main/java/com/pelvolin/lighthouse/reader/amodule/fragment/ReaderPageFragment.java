/*
 * Shows one reader page image, loaded from the URL passed to newInstance, in a zoomable view. A
 * tap on the image asks the hosting ReaderPageActivity to toggle its operation bar, so this
 * fragment must be hosted by that activity.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.zcolin.gui.ZoomImageView;

public class ReaderPageFragment extends BaseFragment {

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_page;
    }

    public static ReaderPageFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        ReaderPageFragment fragment = new ReaderPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        ZoomImageView zoomImageView = getView(R.id.zoomImageView);
        // FIT_XY stretches the image to fill the view.
        zoomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        zoomImageView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                toggleCoverView();
            }
        });

        // The image loads through the thumbnail helper, called with a factor of 0.3f and the
        // reader loading drawable as the placeholder.
        ImageLoaderUtils.displayImageWithThumbnails(this, getArguments().getString("url"), zoomImageView, 0.3f,
                R.drawable.bg_reader_loading);
    }

    /**
     * 切换操作栏的显示
     */
    private void toggleCoverView() {
        ((ReaderPageActivity) mActivity).toggleOperationBar();
    }

}
