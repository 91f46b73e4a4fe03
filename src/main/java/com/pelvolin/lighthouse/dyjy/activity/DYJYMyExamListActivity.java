/*
 * Shows the exam list fragment created with the argument "0" inside the fragment_layout container,
 * under a toolbar titled "我的考试".
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYExamListFragment;

/**
 * @desc 我的考试列表
 */

public class DYJYMyExamListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelnewslist);
        setToolbarTitle("我的考试");

        DYJYExamListFragment fragment = DYJYExamListFragment.newInstance("0");
        // commitAllowingStateLoss does not throw even if the activity state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commitAllowingStateLoss();
    }
}
