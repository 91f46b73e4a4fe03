/*
 * Lets subclasses mark click handlers with @ZClick: once the superclass has built the root view,
 * annotated methods in subclasses are bound to clicks on views inside that root.
 */
package com.pelvolin.lighthouse.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.frame.app.BaseFrameFrag;

/**
 * 本应用的Fragment基类：在BaseFrameFrag的基础上绑定{@link ZClick}标注的方法
 */
public abstract class BaseFragment extends BaseFrameFrag {

    /**
     * Limits binding to the first onCreateView call; later calls return the new root without
     * binding.
     */
    private boolean isZClickBound;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (!isZClickBound) {
            isZClickBound = true;
            ZClickBinder.bind(this, BaseFragment.class, rootView);
        }
        return rootView;
    }
}
