/*
 * A fixed "coming soon" page: it shows its layout with a set toolbar title.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;

/**
 * 敬请期待
 */
public class ComingSoonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);
        // The title can be set right after setContentView because BaseActivity builds its toolbar
        // during onCreate.
        setToolbarTitle("敬请期待");
    }
}
