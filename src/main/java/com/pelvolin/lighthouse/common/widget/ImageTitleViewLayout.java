/*
 * A compound LinearLayout that inflates a layout resource into itself and exposes its title text
 * view and image view as public fields. setData fills both, loading the image URL through
 * ImageLoaderUtils with a placeholder drawable.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;

/**
 * Note:带图片的标题
 */

public class ImageTitleViewLayout extends LinearLayout {

    public TextView tvTitle;

    public ImageView ivContent;

    public ImageTitleViewLayout(Context context) {
        this(context, null);
    }

    public ImageTitleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_apps_item_videopart, this);
        tvTitle = (TextView) findViewById(R.id.tv_content);
        ivContent = (ImageView) findViewById(R.id.iv_content);
    }

    /**
     * This changes the height on the image view's existing layout params, which it gets from the
     * inflated layout.
     */
    public void setImageViewHeight(int height){
        ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
        layoutParams.height = height;
    }

    public void setData(String title, String url) {
        tvTitle.setText(title);
        ImageLoaderUtils.displayImage(getContext(), url, ivContent, R.drawable.listnews_placeholder);
    }
}
