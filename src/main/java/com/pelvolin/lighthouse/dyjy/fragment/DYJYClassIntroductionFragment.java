/*
 * Shows a class description, handed in as HTML through newInstance, as formatted text; it fetches
 * nothing.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;

/**
 * 在班级详情中点击班级介绍的Fragment
 */
public class DYJYClassIntroductionFragment extends BaseFragment {
    public static DYJYClassIntroductionFragment newInstance(String classDescription) {

        Bundle args = new Bundle();
        args.putString("classDescription", classDescription);
        DYJYClassIntroductionFragment fragment = new DYJYClassIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String classDescription;

    /*--------------------------------------生命周期相关--------------------------------------*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The description is read once here. getArguments() is only filled in when the fragment
        // comes from newInstance.
        classDescription = getArguments().getString("classDescription");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        TextView tv_description = getView(R.id.tv_description);
        // Html.fromHtml turns the markup into styled text, so tags are rendered rather than shown
        // literally.
        tv_description.setText(Html.fromHtml(classDescription));
    }


    /**
     * Left empty because the text is already set in createView and there is nothing to load.
     */
    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_introduction;
    }
}
