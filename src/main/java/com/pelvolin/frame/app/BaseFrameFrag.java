/*
 * Base support-library fragment that inflates its layout once and keeps it across view
 * re-creation. It fires lazyLoad at most once, when the view is ready and the fragment is both
 * user-visible and not hidden. onActivityCreated, setUserVisibleHint and onHiddenChanged each
 * check those conditions and funnel into tryLazyLoad, which the isLazyLoaded flag guards. Result
 * callbacks go through a per-fragment ResultActivityHelper, as in the activity base class.
 */
package com.pelvolin.frame.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 框架的Fragment基类
 * <p>
 * 布局由getRootViewLayId()给出；createView在第一次创建布局时调用一次；
 * lazyLoad在页面第一次显示给用户时调用一次（ViewPager中由setUserVisibleHint决定，
 * 直接add的Fragment在布局创建后即调用）。
 */
public abstract class BaseFrameFrag extends Fragment {

    protected Activity mActivity;
    /**
     * True after onDetach until the next onAttach.
     */
    protected boolean  mIsDetached;

    private View    rootView;
    /**
     * Bundle from the first onCreateView only; it is passed to lazyLoad even when the load happens
     * after the view was re-created.
     */
    private Bundle  savedState;
    /**
     * Becomes true in onActivityCreated and is never reset, so visibility changes before that
     * point cannot trigger lazyLoad.
     */
    private boolean isViewReady;
    private boolean isLazyLoaded;

    private ResultActivityHelper resultActivityHelper;

    protected abstract int getRootViewLayId();

    /**
     * 布局第一次创建后调用一次
     */
    protected void createView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 页面第一次对用户可见时调用一次
     */
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
        mIsDetached = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsDetached = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is never cleared, so inflation and createView happen once per fragment
        // instance, and later calls return the same view.
        if (rootView == null) {
            savedState = savedInstanceState;
            rootView = inflater.inflate(getRootViewLayId(), container, false);
            createView(savedInstanceState);
        } else if (rootView.getParent() != null) {
            // 布局被重新使用时（如ViewPager销毁后又创建），先从原来的父布局移除
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint may arrive before this point, as with ViewPager pages; in that case
        // it only records the hint, and the deferred load happens here.
        isViewReady = true;
        if (getUserVisibleHint() && !isHidden()) {
            tryLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view is ready this only updates the hint, which onActivityCreated checks
        // later.
        if (isVisibleToUser && isViewReady) {
            tryLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments toggled with show and hide: reappearing after a hide triggers the load
        // if it has not happened yet.
        if (!hidden && isViewReady && getUserVisibleHint()) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        // The flag is set before calling lazyLoad, so a visibility change raised during lazyLoad
        // cannot run it a second time.
        if (!isLazyLoaded) {
            isLazyLoaded = true;
            lazyLoad(savedState);
        }
    }

    /**
     * 在本Fragment的布局中查找控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int resId) {
        // Returns null before onCreateView has inflated the layout.
        return rootView == null ? null : (T) rootView.findViewById(resId);
    }

    /**
     * 启动Activity，返回的结果交给listener
     */
    public void startActivityWithCallback(Intent intent, ResultActivityHelper.ResultActivityListener listener) {
        // The helper calls Fragment.startActivityForResult, so results come back through this
        // fragment's onActivityResult below.
        if (resultActivityHelper == null) {
            resultActivityHelper = new ResultActivityHelper(this);
        }
        resultActivityHelper.startActivityForResult(intent, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultActivityHelper != null) {
            resultActivityHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
