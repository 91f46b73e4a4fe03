/*
 * Hosts the four main tabs in a pager that cannot be swiped, with a bottom icon tab bar bound to
 * it. The pager adapter is given this activity. Tab fragments are built on first request through
 * getFragByPosition and cached per position in arrTabFrag. A module-browse analytics event starts
 * in onCreate and ends in onDestroy.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYMainPagerAdapter;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYClassListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYExamListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYMainFragment;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYPersonalArchivesMainFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/**
 * @desc 主界面包含多个fragment
 */
@ActivityParam(isShowToolBar = false)
public class DYJYMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Sets the size of the fragment cache. Valid positions are 0 to 3, matching the four tabs
     * added in setUpTab.
     */
    public static final int TAB_SIZE = 4;
    private ZViewPager mViewPager;
    private ZTabView tabView;
    //当前界面
    private int curPage;
    /**
     * Holds one fragment per tab position, filled lazily so that each tab's fragment is created
     * only once.
     */
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initRes();
        initData();
        // Paired with the end call in onDestroy, which uses the same "dyjy" key.
        UmengAnalyzeMrg.analyzeModuleBrowseStart("dyjy");
    }

    @Override
    protected void onDestroy() {
        UmengAnalyzeMrg.analyzeModuleBrowseEnd(this, "党员教育", "dyjy");
        super.onDestroy();
    }

    private void initRes() {
        mViewPager = getView(R.id.view_pager);
        tabView = getView(R.id.view_tabview);
    }

    private void initData() {
        // 1.创建fragment适配器
        DYJYMainPagerAdapter myFragmentPagerAdapter = new DYJYMainPagerAdapter(this, getSupportFragmentManager());
        // 2.设置viewpage
        //不带滚动viewpage的设置方式
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        setUpTab();
    }

    public void setUpTab() {
        // The tab view is bound to the pager before any tab is added. The order of the addZTab
        // calls must match the positions handled in getNewFragByPos.
        tabView.initAsTabIcon(mViewPager);
        tabView.addZTab(getNewTab("首页", R.drawable.icon_tab_dyjy_main, R.drawable.icon_tab_dyjy_main_s));
        tabView.addZTab(getNewTab("网上班级", R.drawable.icon_tab_dyjy_class, R.drawable.icon_tab_dyjy_class_s));
        tabView.addZTab(getNewTab("统一考试", R.drawable.icon_tab_dyjy_exam, R.drawable.icon_tab_dyjy_exam_s));
        tabView.addZTab(getNewTab("参学档案", R.drawable.icon_tab_dyjy_archives, R.drawable.icon_tab_dyjy_archives_s));
    }

    private ZTabView.ZTab getNewTab(String title, int res, int selectRes) {
        float textSize = getResources().getDimension(R.dimen.textsize_small);
        ZTabView.ZTab tab = tabView.getNewIconTab(res, selectRes, title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // One 5 dp value, converted to pixels, is used for both the tab padding and the gap
        // between icon and text.
        int padding = DisplayUtil.dip2px(this, 5);
        tab.setPadding(padding, padding, padding, padding);
        tab.setCompoundDrawablePadding(padding);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }

    public BaseFrameFrag getFragByPosition(int position) {
        // Positions outside 0 to 3 throw on this array access before getNewFragByPos is reached.
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    private BaseFrameFrag getNewFragByPos(int position) {
        if (position == 0) {
            return DYJYMainFragment.newInstance();
        } else if (position == 1) {
            return DYJYClassListFragment.newInstance();
        } else if (position == 2) {
            // The exam list here gets "1", while the standalone exam list screen passes "0".
            return DYJYExamListFragment.newInstance("1");
        } else if (position == 3) {
            return DYJYPersonalArchivesMainFragment.newInstance();
        } else {
            return null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Records the last selected page index.
        curPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
