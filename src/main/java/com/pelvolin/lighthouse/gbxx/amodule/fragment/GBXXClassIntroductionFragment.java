/*
 * Shows a class description, passed through newInstance's arguments and read in onCreate, as
 * HTML-formatted text in a TextView; nothing is loaded over the network.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;

public class GBXXClassIntroductionFragment extends BaseFragment {
    private String   classDescription;

    public static GBXXClassIntroductionFragment newInstance(String classDescription) {
        Bundle                        args     = new Bundle();
        args.putString("classDescription", classDescription);
        GBXXClassIntroductionFragment fragment = new GBXXClassIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before createView renders it.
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
        // Html.fromHtml turns the description's HTML tags into styled text rather than showing
        // them literally.
        tv_description.setText(Html.fromHtml(classDescription));
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_introduction;
    }


    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

    }
}
