/*
 * Hosts the study section: two title buttons in the toolbar switch between two tab groups, each a
 * TabLayout bound to a ZViewPager. The first group has five pages (video lists, books, materials)
 * and the second has two (videos, articles). Page fragments are created on first request by
 * position and cached in arrays, while fields keep the latest book, material and video instances
 * so a title click can refresh them. lazyLoad looks up the views, sets listeners and attaches the
 * pager adapters, which are given this fragment; onClick relies on those fields, so it depends on
 * lazyLoad having run first.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgStudyMainPager2Adapter;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgStudyMainPagerAdapter;
import com.zcolin.gui.ZViewPager;

public class OrgStudyMainFragment extends BaseFragment implements View.OnClickListener {
    private TextView toolbarBtnLeft;
    private TextView toolbarTitleLeft;
    private TextView toolbarTitleRight;

    private RelativeLayout rlLayout1;
    private TabLayout tabLayout1;
    private ZViewPager viewPager1;

    private RelativeLayout rlLayout2;
    private TabLayout tabLayout2;
    private ZViewPager viewPager2;

    private OrgStudyVideoFragment orgVideoFrag;
    private OrgStudyBookFragment orgBookFrag;
    private OrgStudyMaterialFragment orgMaterialFrag;

    private OrgStudyVideo2Fragment orgVideoFrag2;
    private OrgStudyMaterial2Fragment orgMaterialFrag2;
    /**
     * Page counts for the two groups; they size the caches and the tab loops and must agree with
     * the position branches in getNewFragByPos, getNewFragByPos2 and the title methods.
     */
    public static final int TAB_SIZE_1 = 5;
    public static final int TAB_SIZE_2 = 2;
    /**
     * Indexed by page position; a null slot means that page has not been created yet.
     */
    private BaseFrameFrag[] arrTab1Frag = new BaseFrameFrag[TAB_SIZE_1];//存放Fragment,避免多次new
    private BaseFrameFrag[] arrTab2Frag = new BaseFrameFrag[TAB_SIZE_2];//存放Fragment,避免多次new

    private OrgStudyMainPagerAdapter mOrgStudyMainPagerAdapter;
    private OrgStudyMainPager2Adapter mOrgStudyMainPager2Adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static OrgStudyMainFragment newInstance() {
        Bundle args = new Bundle();

        OrgStudyMainFragment fragment = new OrgStudyMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // Stretches the toolbar so it sits under the status bar.
        resizeHeaderLayout();
    }

    private void resizeHeaderLayout() {
        RelativeLayout toolbarPanel = getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        // Top padding equal to the status bar height, with the height raised by the same amount,
        // keeps the toolbar's own content area unchanged. Example: a 48 px toolbar with a 24 px
        // status bar becomes 72 px tall with 24 px top padding.
        toolbarPanel.setPadding(0, statusBarHeight, 0, 0);
        toolbarPanel.getLayoutParams().height = toolbarPanel.getLayoutParams().height + statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        toolbarTitleLeft = getView(R.id.toolbar_title_left);
        toolbarTitleRight = getView(R.id.toolbar_title_right);
        rlLayout1 = getView(R.id.rl_layout_1);
        rlLayout2 = getView(R.id.rl_layout_2);

        // The first group is shown at start, matching the left title being selected below.
        rlLayout1.setVisibility(View.VISIBLE);
        rlLayout2.setVisibility(View.GONE);

        tabLayout1 = getView(R.id.tabs_1);
        View view11 = tabLayout1.getChildAt(0);
        // Gives the TabLayout's first child view 20 dp of padding on the left and right; the
        // second group gets the same padding.
        view11.setPadding(DisplayUtil.dip2px(mActivity, 20), 0, DisplayUtil.dip2px(mActivity, 20), 0);
        viewPager1 = getView(R.id.viewpager_1);

        tabLayout2 = getView(R.id.tabs_2);
        View view21 = tabLayout2.getChildAt(0);
        view21.setPadding(DisplayUtil.dip2px(mActivity, 20), 0, DisplayUtil.dip2px(mActivity, 20), 0);
        viewPager2 = getView(R.id.viewpager_2);

        toolbarBtnLeft.setOnClickListener(this);
        toolbarTitleLeft.setSelected(true);
        toolbarTitleRight.setSelected(false);
        toolbarTitleLeft.setOnClickListener(this);
        toolbarTitleRight.setOnClickListener(this);

        // Both pager adapters use this fragment's child fragment manager.
        mOrgStudyMainPagerAdapter = new OrgStudyMainPagerAdapter(this, getChildFragmentManager());
        viewPager1.setAdapter(mOrgStudyMainPagerAdapter);

        mOrgStudyMainPager2Adapter = new OrgStudyMainPager2Adapter(this, getChildFragmentManager());
        viewPager2.setAdapter(mOrgStudyMainPager2Adapter);

        // Adds TAB_SIZE_1 and TAB_SIZE_2 tabs, then binds each TabLayout to its pager.
        setUpTab();
        setUpTab2();

    }

    /**
     * 设置tab和fragment
     */
    private void setUpTab() {
        for (int i = 0; i < TAB_SIZE_1; i++) {
            tabLayout1.addTab(tabLayout1.newTab());
        }

        tabLayout1.setupWithViewPager(viewPager1);
    }

    private void setUpTab2() {
        for (int i = 0; i < TAB_SIZE_2; i++) {
            tabLayout2.addTab(tabLayout2.newTab());
        }
        tabLayout2.setupWithViewPager(viewPager2);
    }

    /**
     * 创建fragment
     */
    public BaseFrameFrag getFragByPosition(int pos) {
        // pos must lie in 0..TAB_SIZE_1-1; the page fragment is built only on first use and reused
        // afterwards.
        if (arrTab1Frag[pos] == null) {
            arrTab1Frag[pos] = getNewFragByPos(pos);
        }
        return arrTab1Frag[pos];
    }

    public BaseFrameFrag getFragByPosition2(int pos) {
        // Same lazy caching for the second group; pos must lie in 0..TAB_SIZE_2-1.
        if (arrTab2Frag[pos] == null) {
            arrTab2Frag[pos] = getNewFragByPos2(pos);
        }
        return arrTab2Frag[pos];
    }

    /**
     * Positions 0 to 2 are video lists that differ only in the second argument, 3 is the book
     * list, and every other position falls through to the material list.
     */
    private BaseFrameFrag getNewFragByPos(int pos) {
        if (pos == 0) {
            orgVideoFrag = OrgStudyVideoFragment.newInstance("3", "1");
            return orgVideoFrag;
        } else if (pos == 1) {
            orgVideoFrag = OrgStudyVideoFragment.newInstance("3", "2");
            return orgVideoFrag;
        } else if (pos == 2) {
            orgVideoFrag = OrgStudyVideoFragment.newInstance("3", "3");
            return orgVideoFrag;
        } else if (pos == 3) {
            orgBookFrag = OrgStudyBookFragment.newInstance("2");
            return orgBookFrag;
        } else {
            orgMaterialFrag = OrgStudyMaterialFragment.newInstance("2");
            return orgMaterialFrag;
        }
    }

    /**
     * Position 0 is the video list; every other position gives the article list.
     */
    private BaseFrameFrag getNewFragByPos2(int pos) {
        if (pos == 0) {
            orgVideoFrag2 = OrgStudyVideo2Fragment.newInstance("1", "0");
            return orgVideoFrag2;
        } else {
            orgMaterialFrag2 = OrgStudyMaterial2Fragment.newInstance("1");
            return orgMaterialFrag2;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_title_left:
                toolbarTitleLeft.setSelected(true);
                toolbarTitleRight.setSelected(false);
                rlLayout1.setVisibility(View.VISIBLE);
                rlLayout2.setVisibility(View.GONE);
                // 刷新
                for (BaseFrameFrag frag : arrTab1Frag) {
                    if (frag instanceof OrgStudyVideoFragment) {
                        ((OrgStudyVideoFragment) frag).refreshFragmentData("3");
                    }
                }
                // These fields stay null until their page has been created, so only pages that
                // already exist are refreshed.
                if (orgBookFrag != null) {
                    orgBookFrag.refreshFragmentData();
                }
                if (orgMaterialFrag != null) {
                    orgMaterialFrag.refreshFragmentData("2");
                }

                break;
            case R.id.toolbar_title_right:
                toolbarTitleLeft.setSelected(false);
                toolbarTitleRight.setSelected(true);
                rlLayout1.setVisibility(View.GONE);
                rlLayout2.setVisibility(View.VISIBLE);
                // The same refresh for the second group, passing "1" where the first group passes
                // "3" and "2".
                if (orgVideoFrag2 != null) {
                    orgVideoFrag2.refreshFragmentData("1");
                }
                if ( orgMaterialFrag2 != null) {
                    orgMaterialFrag2.refreshFragmentData("1");
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_main;
    }


    /**
     * Titles match getNewFragByPos by position; any position past 3 gets the last title.
     */
    public String getTabTitle(int pos) {
        if (0 == pos) {
            return "支部课堂";
        } else if (1 == pos) {
            return "支书讲坛";
        } else if (2 == pos) {
            return "先进经验";
        } else if (3 == pos) {
            return "好书荐读";
        } else {
            return "工作指南";
        }
    }

    /**
     * Position 0 is the video title; every other position gets the article title.
     */
    public String getTabTitle2(int pos) {
        if (0 == pos) {
            return "视频";
        } else {
            return "文章";
        }
    }
}
