/*
 * Main screen of the e-branch module. Five bottom tabs drive a ZViewPager whose swiping is turned
 * off, so pages change only through the tabs or selectFragmentPosition. The pager adapter is given
 * this activity, and getFragByPosition builds the fragments lazily per position and caches them in
 * arrTabFrag. The tab order in setUpTab must match the fragment order in getNewFragByPos. Module
 * browsing is reported to analytics from onCreate to onDestroy under the same "sdezb" key.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.EBranchMainPagerAdapter;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.ContactListFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.EBranchMainFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLifeFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLogListFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyMainFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

@ActivityParam(isShowToolBar = false)
public class EBranchMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Number of tabs and size of the fragment cache; positions run from 0 to TAB_SIZE - 1.
	 */
	public static final int      TAB_SIZE    = 5;
	private             int      curPage;
	private             ZViewPager mViewPager;
	private             ZTabView   tabView;
	/**
	 * Fragment cache indexed by page position; a slot stays null until that position is first
	 * requested.
	 */
	private             BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initRes();
		initData();
		// Paired with analyzeModuleBrowseEnd in onDestroy, which uses the same module key.
		UmengAnalyzeMrg.analyzeModuleBrowseStart("sdezb");
	}

	@Override
	protected void onDestroy() {
		UmengAnalyzeMrg.analyzeModuleBrowseEnd(this, "山东e支部", "sdezb");
		super.onDestroy();
	}

	private void initRes() {
		mViewPager = (ZViewPager) getView(R.id.view_pager);
		tabView = (ZTabView) getView(R.id.view_tabview);
	}

	private void initData() {
		EBranchMainPagerAdapter adapter = new EBranchMainPagerAdapter(this, getSupportFragmentManager());

		// With swiping disabled, the current page changes only through the tab view or
		// setCurrentItem.
		mViewPager.setCanScroll(false);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(this);
		setUpTab();
	}

	public void setUpTab() {
		// Binds the tab view to the pager before any tab is added. The five addZTab calls fill
		// positions 0 to 4 in the same order as getNewFragByPos.
		tabView.initAsTabIcon(mViewPager);
		tabView.addZTab(getNewTab("e支部", R.drawable.icon_ebranch_tab_home, R.drawable.icon_ebranch_tab_home_s));
		tabView.addZTab(getNewTab("组织生活", R.drawable.icon_ebranch_tab_org, R.drawable.icon_ebranch_tab_org_s));
		tabView.addZTab(getNewTab("学习园地", R.drawable.icon_ebranch_tab_study, R.drawable.icon_ebranch_tab_study_s));
		tabView.addZTab(getNewTab("互动交流", R.drawable.icon_ebranch_tab_chat, R.drawable.icon_ebranch_tab_chat_s));
		tabView.addZTab(getNewTab("支部日志", R.drawable.icon_ebranch_tab_log, R.drawable.icon_ebranch_tab_log_s));
	}

	private ZTabView.ZTab getNewTab(String name, int drawable, int drawables) {
		// getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
		// avoid scaling it a second time.
		float dimen35 = getResources()
				.getDimension(R.dimen.textsize_small);
		ZTabView.ZTab tab = tabView.getNewIconTab(drawable, drawables, name);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen35);

		// 5dp converted to pixels for the screen density; it is used both as the tab padding and
		// as the gap between icon and label.
		int padding = DisplayUtil.dip2px(this, 5);
		tab.setPadding(padding, padding, padding, padding);
		tab.setCompoundDrawablePadding(padding);
		tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
		return tab;
	}

	/**
	 * 根据位置获取fragment
	 */
	public BaseFrameFrag getFragByPosition(int position) {
		// Creates the fragment on the first request and returns the same instance afterwards. A
		// position outside 0 to 4 throws ArrayIndexOutOfBoundsException on the array access.
		if (arrTabFrag[position] == null) {
			arrTabFrag[position] = getNewFragByPos(position);
		}
		return arrTabFrag[position];
	}

	private BaseFrameFrag getNewFragByPos(int position) {
		// Maps 0 to the home fragment, 1 to organization life, 2 to study, 3 to contacts and 4 to
		// logs; any other value yields null.
		return position == 0 ?
				EBranchMainFragment.newInstance() :
				position == 1 ?
						OrgLifeFragment.newInstance() :
						position == 2 ?
								OrgStudyMainFragment.newInstance() :
								position == 3 ?
										ContactListFragment.newInstance() :
										position == 4 ?
												OrgLogListFragment.newInstance() : null;

	}

	/**
	 * 选择某个页面的fragment
	 */
	public void selectFragmentPosition(int position) {
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Records the selected page; since swiping is off, this follows tab taps or
		// setCurrentItem.
		curPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
