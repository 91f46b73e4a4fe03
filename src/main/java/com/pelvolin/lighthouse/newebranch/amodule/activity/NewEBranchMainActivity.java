/*
 * Hosts four tab pages in a ZViewPager that cannot be swiped, with a ZTabView of icon tabs below
 * it. initData gives the pager an adapter built with this activity, and setUpTab binds the tab
 * view to the pager and adds four tabs. Their order must match positions 0 to 3 in
 * getNewFragByPos. getFragByPosition caches each fragment in arrTabFrag and creates it the first
 * time it is asked for. onCreate and onDestroy mark the start and end of the module visit for
 * analytics using the same key.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchMainPagerAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchMainFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOrgStudyMainFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchPlanFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEbranchInteractiveCommunicationFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/*
 *New E支部模块主界面 直接隐藏掉标题栏 activity_main
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Sizes the fragment cache; it must equal the number of tabs added and the positions handled
     * by getNewFragByPos.
     */
    public static final int TAB_SIZE = 4;

    /**
     * Records the last page selected.
     */
    private int                curPage;
    private ZViewPager mViewPager;
    private ZTabView   tabView;

    /**
     * Starts with every slot empty; each slot is filled on the first request for that position.
     */
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initRes();
        initData();
        UmengAnalyzeMrg.analyzeModuleBrowseStart("sdezb");
    }

    @Override
    protected void onDestroy() {
        UmengAnalyzeMrg.analyzeModuleBrowseEnd(this, "我的e支部", "sdezb");
        super.onDestroy();
    }

    private void initRes() {
        mViewPager = (ZViewPager) getView(R.id.view_pager);
        tabView = (ZTabView) getView(R.id.view_tabview);
    }


    private void initData() {
        NewEBranchMainPagerAdapter newEBranchMainPagerAdapter = new NewEBranchMainPagerAdapter(this, getSupportFragmentManager());
        // With swiping turned off, pages change only through the tabs or selectFragmentPosition.
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(newEBranchMainPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        setUpTab();
    }

    public void setUpTab() {
        tabView.initAsTabIcon(mViewPager);
        // Tab order here fixes the page order: home, plan, study, then chat, matching positions 0
        // to 3.
        tabView.addZTab(getNewTab("e支部", R.drawable.icon_ebranch_tab_home, R.drawable.icon_ebranch_tab_home_s));
        tabView.addZTab(getNewTab("支部计划", R.drawable.icon_ebranch_tab_org, R.drawable.icon_ebranch_tab_org_s));
        tabView.addZTab(getNewTab("学习园地", R.drawable.icon_ebranch_tab_study, R.drawable.icon_ebranch_tab_study_s));
        tabView.addZTab(getNewTab("互动交流", R.drawable.icon_ebranch_tab_chat, R.drawable.icon_ebranch_tab_chat_s));
    }


    private ZTabView.ZTab getNewTab(String title, int resId, int secondResId) {
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        float textSize = getResources().getDimension(R.dimen.textsize_small);
        ZTabView.ZTab iconTab = tabView.getNewIconTab(resId, secondResId, title);
        iconTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // 5dp converted to pixels is used for the tab padding and for the gap between icon and
        // text.
        int padding = DisplayUtil.dip2px(this, 5);
        iconTab.setPadding(padding, padding, padding, padding);
        iconTab.setCompoundDrawablePadding(padding);
        // The colour state list lets the text colour follow the tab's selected state.
        iconTab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));

        return iconTab;
    }

    public BaseFrameFrag getFragByPosition(int position) {
        // Positions outside 0 to 3 throw an index exception here because the array has four slots.
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    private BaseFrameFrag getNewFragByPos(int position) {
        if (position == 0) {
            return NewEBranchMainFragment.newInstance();
        } else if (position == 1) {
            return NewEBranchPlanFragment.newInstance();
        } else if (position == 2) {
            return NewEBranchOrgStudyMainFragment.newInstance();
        } else if (position == 3) {
            return NewEbranchInteractiveCommunicationFragment.newInstance();
        } else {
            // Reached only for positions other than 0 to 3.
            return null;
        }
    }

    /**
     * Lets other code switch pages, since swiping is disabled.
     */
    public void selectFragmentPosition(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        curPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
