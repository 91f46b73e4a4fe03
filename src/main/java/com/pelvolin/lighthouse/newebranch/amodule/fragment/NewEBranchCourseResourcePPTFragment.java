/*
 * Courseware page that only inflates the layout given by getRootViewLayId. createView and lazyLoad
 * add nothing beyond the base class, and no arguments are read, so the page shows whatever the
 * layout file holds.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;

/**
 * 课件
 */
public class NewEBranchCourseResourcePPTFragment extends BaseFragment {

    /**
     * Passes an empty argument Bundle, so instances carry no per-page state.
     */
    public static NewEBranchCourseResourcePPTFragment newInstance() {
        Bundle                               args     = new Bundle();
        NewEBranchCourseResourcePPTFragment fragment = new NewEBranchCourseResourcePPTFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_courseresource_ppt;
    }

    /**
     * Empty, so nothing is fetched when the base class triggers its lazy load.
     */
    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
    }
}
