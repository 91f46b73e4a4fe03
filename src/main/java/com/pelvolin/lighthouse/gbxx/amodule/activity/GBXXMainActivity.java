/*
 * Hosts the module's four-tab main screen without a toolbar. A non-swipeable ZViewPager shows the
 * pages through GBXXMainPagerAdapter and is tied to a ZTabView whose four icon tabs are added in
 * page order. The fragment for each page is built on first request by getFragByPosition and then
 * cached in arrTabFrag. onCreate and onDestroy bracket the visit with analytics start and end
 * calls under the module key "gbxx".
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.ebranch.util.UnClickAbleUtil;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXMainPagerAdapter;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassListFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXExamListFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXMainFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXPersonalArchivesMainFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/**
 * 干部学习
 */
@ActivityParam(isShowToolBar = false)
public class GBXXMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Sizes arrTabFrag; it has to match the four tabs added in setUpTab and the positions handled
     * in getNewFragByPos.
     */
    public static final int        TAB_SIZE    = 4;

    private             ZTabView   tabView;
    private             int        curPage;

    private             View       divider;
    private             ZViewPager mViewPager;


    /**
     * One fragment per page index, filled on demand so each page's fragment is created once and
     * reused.
     */
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initRes();
        initData();

        UmengAnalyzeMrg.analyzeModuleBrowseStart("gbxx");//友盟统计，开始

        // Runs after initData, so the tabs added in setUpTab already exist when the tab view is
        // processed.
        UnClickAbleUtil.setUnClickDigui(getView(R.id.view_tabview));//设置防重复点击
    }

    @Override
    protected void onDestroy() {
        // Ends the analytics session opened in onCreate with the same module key.
        UmengAnalyzeMrg.analyzeModuleBrowseEnd(this, "干部学习", "gbxx");//友盟统计，结束
        super.onDestroy();
    }

    private void initRes() {
        mViewPager = (ZViewPager) getView(R.id.view_pager);
        tabView = (ZTabView) getView(R.id.view_tabview);
        divider = getView(R.id.divider);
    }


    private void initData() {
        //设置MainActivity  viewPager 的数据
        GBXXMainPagerAdapter mainPagerAdapter = new GBXXMainPagerAdapter(this, getSupportFragmentManager());
        // With swiping off, pages change only through the tab bar.
        mViewPager.setCanScroll(false);//设置是否可以滑动
        mViewPager.setAdapter(mainPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        setUpTab();
    }

    public void setUpTab() {
        // Tabs are added in page order, so tab i shows the fragment getNewFragByPos builds for
        // position i.
        tabView.initAsTabIcon(mViewPager);//tabView使用icon导航栏，并关联viewpager
        //设置导航栏的数据
        tabView.addZTab(getNewTab("首页", R.drawable.icon_tab_dyjy_main, R.drawable.icon_tab_dyjy_main_s));
        tabView.addZTab(getNewTab("网上班级", R.drawable.icon_tab_dyjy_class, R.drawable.icon_tab_dyjy_class_s));
        tabView.addZTab(getNewTab("统一考试", R.drawable.icon_tab_dyjy_exam, R.drawable.icon_tab_dyjy_exam_s));
        tabView.addZTab(getNewTab("参学档案", R.drawable.icon_tab_dyjy_archives, R.drawable.icon_tab_dyjy_archives_s));
    }

    private ZTabView.ZTab getNewTab(String text, int iconId, int selectedIconId) {
        // getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX and
        // not scaled a second time.
        float size = getResources().getDimension(R.dimen.textsize_small);
        ZTabView.ZTab tab = tabView.getNewIconTab(iconId, selectedIconId, text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // Converts 5 dp to pixels for the current screen density; this one value is used for the
        // padding and for the icon-to-text gap.
        int padding_tab = DisplayUtil.dip2px(this, 5);//计算分辨率
        tab.setPadding(padding_tab, padding_tab, padding_tab, padding_tab);//设置图标上下左右的间距
        tab.setCompoundDrawablePadding(padding_tab);//drawalbe本身与文字间的距离
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }


    /**
     * position must be 0–3 to fit arrTabFrag; the first call for a position builds its fragment,
     * and later calls return the same instance.
     */
    public BaseFrameFrag getFragByPosition(int position) {
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    /**
     * Returns null for any position outside 0–3.
     */
    private BaseFrameFrag getNewFragByPos(int position) {
        BaseFrameFrag fragment = null;
        if (position == 0) {
            fragment = GBXXMainFragment.newInstance();
        } else if (position == 1) {
            fragment = GBXXClassListFragment.newInstance();
        } else if (position == 2) {
            //统一考试
            fragment = GBXXExamListFragment.newInstance("1");
        } else if (position == 3) {
            //参学档案
            fragment = GBXXPersonalArchivesMainFragment.newInstance();
        }
        return fragment;
    }


    /*******************************************************************************************************************
     *
     * ViewPager事件监听
     *
     ******************************************************************************************************************/

    @Override
    public void onPageSelected(int position) {
        curPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

}
