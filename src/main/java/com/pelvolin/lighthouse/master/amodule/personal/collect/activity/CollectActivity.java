/*
 * Hosts two collection tabs, news and reader, plus an edit mode for removing items. Edit mode
 * lives in the "COLLECT_IS_CHECKED" preference, which the list fragments read. It is reset on
 * entry and exit and flipped by the toolbar button. Switching tabs or a successful removal leaves
 * edit mode. The remove button acts only on the tab currently shown and asks that fragment to
 * delete its checked items.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.CollectPagerAdapter;
import com.pelvolin.lighthouse.master.amodule.personal.collect.fragment.NewsCollectListFragment;
import com.pelvolin.lighthouse.master.amodule.personal.collect.fragment.ReaderCollectListFragment;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

/**
 * 我的收藏: 资讯和报刊两页, 编辑状态下勾选后取消收藏
 */
public class CollectActivity extends BaseActivity {
    private ZViewPager                viewPager;
    private TextView                  tvUnCollect;
    /**
     * Created lazily by getFragmentByPos and then kept, so edit-mode changes reach the same
     * instances. Null until first requested.
     */
    private NewsCollectListFragment   newsCollectFrag;
    private ReaderCollectListFragment readerCollectFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setToolbarTitle("我的收藏");
        setToolbarRightBtnText("编辑");
        //列表的勾选框由此标志控制, 进入时为非编辑状态
        SPUtil.putBoolean("COLLECT_IS_CHECKED", false);

        TabLayout tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        tvUnCollect = getView(R.id.tv_uncollect);
        tvUnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unCollect();
            }
        });

        ArrayList<Pair<Integer, CharSequence>> listTab = new ArrayList<>();
        listTab.add(new Pair<Integer, CharSequence>(0, "资讯"));
        listTab.add(new Pair<Integer, CharSequence>(1, "报刊"));
        // Tab keys 0 and 1 are the positions getFragmentByPos maps to the news and reader lists.
        viewPager.setAdapter(new CollectPagerAdapter(listTab, getSupportFragmentManager(), this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page switch leaves edit mode, which also calls notifyData on both existing
                // fragments through setEditMode.
                setEditMode(false);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        // Reset again on exit so the stored flag cannot leave the next visit in edit mode.
        SPUtil.putBoolean("COLLECT_IS_CHECKED", false);
        super.onDestroy();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        // Reads the stored flag rather than a field. Example: false means entering edit mode,
        // showing "完成" and the remove button.
        setEditMode(!SPUtil.getBoolean("COLLECT_IS_CHECKED", false));
    }

    public Fragment getFragmentByPos(int position) {
        // Any position other than 0 gives the reader list.
        if (position == 0) {
            if (newsCollectFrag == null) {
                newsCollectFrag = NewsCollectListFragment.newInstance();
            }
            return newsCollectFrag;
        } else {
            if (readerCollectFrag == null) {
                readerCollectFrag = ReaderCollectListFragment.newInstance();
            }
            return readerCollectFrag;
        }
    }

    /**
     * 切换编辑状态, 退出编辑时清除勾选
     */
    private void setEditMode(boolean isEdit) {
        SPUtil.putBoolean("COLLECT_IS_CHECKED", isEdit);
        setToolbarRightBtnText(isEdit ? "完成" : "编辑");
        tvUnCollect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The null checks are needed because a fragment exists only once requested; notifyData
        // receives true when leaving edit mode.
        if (newsCollectFrag != null) {
            newsCollectFrag.notifyData(!isEdit);
        }
        if (readerCollectFrag != null) {
            readerCollectFrag.notifyData(!isEdit);
        }
    }

    private void unCollect() {
        OnCollectDeleteSuccess onSuccess = new OnCollectDeleteSuccess() {
            @Override
            public void onSuccess() {
                // Success leaves edit mode, which also resets the toolbar text and hides the
                // remove button.
                setEditMode(false);
            }
        };
        // Only the visible tab is considered. On tab 0 with nothing checked, checked reader items
        // are ignored and the toast appears.
        if (viewPager.getCurrentItem() == 0) {
            if (newsCollectFrag != null && newsCollectFrag.hasUnCollectChecked()) {
                newsCollectFrag.unCollect(onSuccess);
                return;
            }
        } else if (readerCollectFrag != null && readerCollectFrag.hasUnCollectChecked()) {
            readerCollectFrag.unCollect(onSuccess);
            return;
        }
        ToastUtil.toastShort("请选择要取消收藏的内容");
    }

    /**
     * 取消收藏成功后的回调
     */
    public interface OnCollectDeleteSuccess {
        /**
         * Passed to a fragment's unCollect; the only implementation here is the inline one in
         * unCollect.
         */
        void onSuccess();
    }
}
