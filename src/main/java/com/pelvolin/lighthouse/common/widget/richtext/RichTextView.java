/*
 * Shows an HTML string through Html.fromHtml with clickable links, and supplies each img as a
 * placeholder drawable that starts empty. Glide loads the image in the background. When it
 * arrives, the placeholder is resized to fit the view's content width, and the text is set again
 * so the layout uses the new size.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 显示html富文本的TextView：文字样式和链接按html显示，<img>的图片加载后按控件宽度显示
 */
public class RichTextView extends TextView {

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置html内容
     */
    @SuppressWarnings("deprecation")
    public void setRichText(String html) {
        // Null or empty html clears the text and leaves the movement method unchanged.
        if (TextUtils.isEmpty(html)) {
            setText("");
            return;
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        }, null));
    }

    private Drawable loadImage(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        // Zero bounds stop images that have not loaded, or have no source, from taking up space in
        // the text.
        urlDrawable.setBounds(0, 0, 0, 0);
        if (TextUtils.isEmpty(source)) {
            return urlDrawable;
        }
        // Glide is given the application context, so the request follows the application's
        // lifecycle rather than an activity's.
        Glide.with(getContext().getApplicationContext()).asBitmap().load(source.trim()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                // Before layout the content width is 0 or less, so the screen width is used
                // instead.
                int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                if (maxWidth <= 0) {
                    maxWidth = getResources().getDisplayMetrics().widthPixels;
                }
                // Scales the bitmap width by screen density, caps it at maxWidth and keeps the
                // aspect ratio. For example, 300x150 at density 2 in a 500px content width gives
                // 500x250.
                int width = Math.min(maxWidth, (int) (resource.getWidth() * getResources().getDisplayMetrics().density));
                int height = resource.getWidth() == 0 ? 0 : width * resource.getHeight() / resource.getWidth();
                drawable.setBounds(0, 0, width, height);
                // The placeholder's bounds set the space the text layout reserves, and the inner
                // drawable's bounds set how the image is drawn, so both must match.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // 图片尺寸变了，重新设置文字使其重新排版
                setText(getText());
            }
        });
        return urlDrawable;
    }

    /**
     * 图片加载完成前的占位，加载后画出图片
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
