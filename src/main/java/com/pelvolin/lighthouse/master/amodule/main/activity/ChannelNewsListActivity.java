/*
 * Shows the news list of one channel. onCreate reads the channel id and name from the launching
 * intent. If either is missing or empty, it shows a toast and finishes. Otherwise it puts the name
 * in the toolbar and places a channel fragment built from the id into the fragment container.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.NewsListChannelFragment;

/**
 * 新闻列表
 */
public class ChannelNewsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelnewslist);
        String channelId = getIntent().getStringExtra("channelId");
        String channelName = getIntent().getStringExtra("channelName");

        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            ToastUtil.toastShort("数据传递错误！");
            finish();
        } else {
            setToolbarTitle(channelName);
            NewsListChannelFragment newsListFragment = NewsListChannelFragment.newInstance(channelId);
            // commitAllowingStateLoss lets the replace run even after the activity state has been
            // saved, at the cost of the transaction not being restored with that state.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, newsListFragment).commitAllowingStateLoss();
        }
    }
}
