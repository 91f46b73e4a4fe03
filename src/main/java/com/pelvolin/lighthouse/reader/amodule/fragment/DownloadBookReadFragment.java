/*
 * Shows one page of a downloaded book as an image loaded from a URL into a zoomable view, and a
 * tap on the image asks the host activity to show or hide its operation bar. The URL is handed in
 * through newInstance as the "url" argument and read back when the view is created.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.DownloadBookReadActivity;
import com.zcolin.gui.ZoomImageView;

public class DownloadBookReadFragment extends BaseFragment {
    public static DownloadBookReadFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        DownloadBookReadFragment fragment = new DownloadBookReadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        ZoomImageView imageView = getView(R.id.zoomImageView);
        // FIT_XY stretches the image to fill the view on both axes, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Taps reach the host activity through toggleCoverView, which casts mActivity, so
                // this fragment must be hosted by DownloadBookReadActivity.
                toggleCoverView();
            }
        });

        // Relies on the arguments set by newInstance; a fragment created without them has no
        // bundle to read.
        String imgUrl = getArguments().getString("url");

        ImageLoaderUtils.displayImageWithThumbnails(this, imgUrl, imageView, 0.3f, R.drawable.bg_reader_loading);
    }

    /**
     * 切换遮罩层
     */
    private void toggleCoverView() {
        ((DownloadBookReadActivity) mActivity).toggleOperationBar();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_page;
    }
}
