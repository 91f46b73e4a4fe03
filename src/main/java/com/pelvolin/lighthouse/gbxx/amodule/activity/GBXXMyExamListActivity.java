/*
 * Shows the exam list under the "我的考试" title by placing a GBXXExamListFragment, created with
 * argument "0", in the layout's fragment container.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXExamListFragment;

/**
 * 干部学习-考试列表
 */

public class GBXXMyExamListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelnewslist);
        setToolbarTitle("我的考试");

        GBXXExamListFragment fragment = GBXXExamListFragment.newInstance("0");
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout,fragment).commitAllowingStateLoss();

    }
}
