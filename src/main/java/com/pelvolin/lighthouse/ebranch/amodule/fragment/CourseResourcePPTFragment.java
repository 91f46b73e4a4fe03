/*
 * Follows the same shape as the full-text fragment but uses the PPT layout. The factory attaches
 * an empty Bundle and createView adds nothing beyond the base class, so the screen shows only what
 * that layout itself declares.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;

public class CourseResourcePPTFragment extends BaseFragment {

    /**
     * No values are put in the Bundle, so every instance starts out the same.
     */
    public static CourseResourcePPTFragment newInstance() {
        Bundle args = new Bundle();
        CourseResourcePPTFragment fragment = new CourseResourcePPTFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_courseresource_ppt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);

    }
}
