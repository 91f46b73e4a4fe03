/*
 * Shows the about screen: after inflating the layout and setting the toolbar title, it fills the
 * version label with the app version name followed by the 版 suffix.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setToolbarTitle("关于我们");

        TextView tvVersionName = getView(R.id.tv_versionname);
        tvVersionName.setText(AppUtil.getVersionName(this) +"版");
    }
}
