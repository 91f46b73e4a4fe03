/*
 * Every public method first resolves a Glide RequestManager from a loosely typed owner through
 * with. Only when both that manager and the ImageView are non-null does it build a load with
 * optional placeholder, thumbnail or circle-crop options and bind it to the view. A null manager
 * silently drops the request, so the caller gets no error when the owner is already gone.
 */
package com.pelvolin.frame.imageloader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）。
 * 第一个参数可以是 Context、Activity、support Fragment、android.app.Fragment 或 View，按运行时类型交给 Glide.with，
 * 图片跟随其生命周期；Activity 已销毁或 Fragment 未添加时不加载。
 * url 可以是地址字符串（去掉首尾空白，同 ZHttp），也可以是 drawable 资源 id。
 */
public class ImageLoaderUtils {

    public static void displayImage(Object context, Object url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null && imageView != null) {
            // The model is passed to Glide after trimming, so a String becomes a load by address
            // and an Integer becomes a load by resource id.
            manager.load(trim(url)).into(imageView);
        }
    }

    public static void displayImage(Object context, Object url, ImageView imageView, int placeholder) {
        RequestManager manager = with(context);
        if (manager != null && imageView != null) {
            // The same drawable serves as both the loading and the failure image.
            manager.load(trim(url))
                   .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                   .into(imageView);
        }
    }

    /**
     * 先显示按 sizeMultiplier 缩小的缩略图，再显示原图
     */
    public static void displayImageWithThumbnails(Object context, Object url, ImageView imageView, float sizeMultiplier, int placeholder) {
        RequestManager manager = with(context);
        if (manager != null && imageView != null) {
            // thumbnail(sizeMultiplier) first loads a copy at that fraction of the full size. For
            // example, 0.25 shows a quarter-size version while the full image loads.
            manager.load(trim(url))
                   .thumbnail(sizeMultiplier)
                   .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                   .into(imageView);
        }
    }

    public static void displayCircleImage(Object context, Object url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null && imageView != null) {
            manager.load(trim(url)).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    public static void displayCircleImage(Object context, Object url, ImageView imageView, int placeholder) {
        // Uses one drawable for both the placeholder and the error image.
        displayCircleImage(context, url, imageView, placeholder, placeholder);
    }

    public static void displayCircleImage(Object context, Object url, ImageView imageView, int placeholder, int error) {
        RequestManager manager = with(context);
        if (manager != null && imageView != null) {
            manager.load(trim(url))
                   .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error))
                   .into(imageView);
        }
    }

    /**
     * Only strings are trimmed, for example dropping a trailing newline from an address; resource
     * ids and other models pass through unchanged.
     */
    private static Object trim(Object url) {
        return url instanceof String ? ((String) url).trim() : url;
    }

    /**
     * 按运行时类型取 Glide 的 RequestManager；无法加载时返回 null
     */
    @SuppressWarnings("deprecation")
    private static RequestManager with(Object context) {
        // The order matters. Fragments come first, and Activity must be tested before the general
        // Context branch, because an Activity is also a Context and would otherwise skip the
        // destroyed check and the FragmentActivity routing.
        if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            // A support Fragment with no Activity, or one that is detached, gets no manager.
            return fragment.getActivity() == null || fragment.isDetached() ? null : Glide.with(fragment);
        }
        if (context instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) context;
            return fragment.getActivity() == null ? null : Glide.with(fragment);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return null;
            }
            // Sends a FragmentActivity to its own overload so Glide binds the request to that
            // activity's lifecycle.
            return activity instanceof FragmentActivity ? Glide.with((FragmentActivity) activity) : Glide.with(activity);
        }
        if (context instanceof View) {
            return Glide.with((View) context);
        }
        if (context instanceof Context) {
            return Glide.with((Context) context);
        }
        // Any other type, and null, yields null, and the load is skipped.
        return null;
    }
}
