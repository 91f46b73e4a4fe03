/*
 * Shows the home screen: a status-bar-padded tab bar over a pager of news-list pages, a search
 * button, and a one-time request to read phone state. createView sizes the tab bar and asks for
 * the permission; lazyLoad builds the pager, hands this fragment to HomePagerAdapter and links the
 * tabs to it. The page fragments are created on demand and cached in one of two arrays, chosen by
 * the adapter's page count: the seven-page Zaozhuang set or the ten-page default set.
 * getFragByPosition and getTabTitle read mainChildPagerAdapter, so they need lazyLoad to have run.
 * onResume rebuilds the pager when the shared AppsConst.FRESH_CHANGE flag is set.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.permission.PermissionHelper;
import com.pelvolin.frame.permission.PermissionsResultAction;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.master.amodule.main.activity.SearchActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.HomePagerAdapter;
import com.zcolin.gui.ZViewPager;

/**
 * 首页
 */

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Copy of the last user-visible hint; onResume reads it to refresh only the tab the user is
     * actually on.
     */
    boolean isVisible;
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    private HomePagerAdapter mainChildPagerAdapter;
    private ImageView ivSearch;
    /**
     * An adapter reporting exactly this many pages switches getFragByPosition and getTabTitle to
     * the Zaozhuang set.
     */
    public static final int TAB_SIZE_ZAOZHUANG = 7;
    /**
     * Cache for the seven-page set, filled lazily by getFragByPosition.
     */
    private BaseFrameFrag[] arrTabFragZaozhuang = new BaseFrameFrag[TAB_SIZE_ZAOZHUANG];

    /**
     * tab数量
     */
    public static final int TAB_SIZE = 10;
    /**
     * 顺序与getNewFragByPos对应
     */
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];

    private int curPage;//当前选中的pagetab的标记

    /**
     * The argument bundle is empty; every setting is fixed in code.
     */
    public static MainFragment newInstance() {
        Bundle bundle = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        //调整tabhost的高度。都是图片，距离屏幕按比例
        RelativeLayout rlTab = (RelativeLayout) getView(R.id.rl_tab);
        // Top padding equal to the status bar height keeps the tabs below the status bar.
        rlTab.setPadding(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0);
        ViewGroup.LayoutParams params = rlTab.getLayoutParams();
        // The height scales with screen width, e.g. a 1080 px wide screen gives (int)(1080 / 5.76)
        // = 187 px.
        params.height = (int) (ScreenUtil.getScreenWidth(mActivity) / 5.76);
        //请求权限
        requestReadPhoneState();

        super.createView(savedInstanceState);
    }

    private void requestReadPhoneState() {
        PermissionHelper.requestReadPhoneStatePermission(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // The callback can arrive after the fragment is detached, when there is no
                // activity to get the telephony service from.
                if (getActivity() == null) {
                    return;
                }
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String mtype = tm.getDeviceId();//获取设备唯一识别ID
                //使用SharedPreferences保存
                SharedPreferences sp = BaseApp.APP_CONTEXT.getSharedPreferences("SystemInfo", Context.MODE_PRIVATE);
                //获取编辑器
                SharedPreferences.Editor editor = sp.edit();
                // The device id is stored under "serial_no" in the "SystemInfo" preferences;
                // commit writes synchronously before onGranted returns.
                editor.putString("serial_no", mtype);
                editor.commit();
            }

            @Override
            public void onDenied(String permission) {
                ToastUtil.toastShort("请授予本程序此权限");
            }
        });
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        tabLayout = (TabLayout) getView(R.id.tabs);
        // Child 0 of a TabLayout is its internal tab strip, so this adds 20 dp of padding on the
        // left and right of the whole row of tabs.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(App.APP_CONTEXT,20),0,DisplayUtil.dip2px(App.APP_CONTEXT,20),0);
        viewPager = (ZViewPager) getView(R.id.viewpager);

        ivSearch = (ImageView) getView(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(mActivity, SearchActivity.class);
            }
        });

        // The adapter is given this fragment as well as the child fragment manager, which keeps
        // the page fragments owned by this fragment.
        mainChildPagerAdapter = new HomePagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(mainChildPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        //友盟统计
        UmengAnalyzeMrg.analyzeNewsSiteBrowse(mActivity, "首页", "1000432");
        // Must follow setAdapter, because setupWithViewPager takes its tabs and titles from the
        // pager's adapter and keeps tab and page selection in sync.
        setUpTab();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one change triggers one refresh, and only in
        // the visible instance.
        if (isVisible && AppsConst.FRESH_CHANGE) {
            AppsConst.FRESH_CHANGE = false;
            refreshViewPager();
        }
    }

    /**
     * 设置滑动页面tab
     */
    private void setUpTab() {
        for (int i = 0; i < TAB_SIZE; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Creates each tab fragment on first request and then returns the same cached instance.
     * Under the Zaozhuang rule (the adapter has TAB_SIZE_ZAOZHUANG pages) the fragments come from
     * arrTabFragZaozhuang, where page 1 is the Zaozhuang news page.
     */
    public BaseFrameFrag getFragByPosition(int position) {
        // Any page count other than seven uses the ten-slot array; a position at or beyond the
        // chosen array's length throws before anything is created.
        BaseFrameFrag[] arrFrag = mainChildPagerAdapter.getCount() == TAB_SIZE_ZAOZHUANG ? arrTabFragZaozhuang : arrTabFrag;
        if (arrFrag[position] == null) {
            // Example: with seven pages, position 1 creates the Zaozhuang news page and position 3
            // creates the 基层党建 list, cached in arrTabFragZaozhuang[3]; with ten pages, position 1
            // is the 党建要闻 list.
            arrFrag[position] = (arrFrag == arrTabFragZaozhuang && position == 1) ? ZaoZhuangNewsFragment.newInstance("zaozhuang", "枣庄新闻") : getNewFragByPos(position);
        }
        return arrFrag[position];
    }

    /**
     * 获取当前fragment
     */
    public Fragment getCurrentFrag() {
        // Resolves through the cache, so it returns the same instance the pager shows, creating it
        // if it has not been built yet.
        return getFragByPosition(viewPager.getCurrentItem());
    }


    /**
     * 根据position创建新的fragment
     */
    private BaseFrameFrag getNewFragByPos(int position) {
        // Each position maps to a fixed site id and title that match getTabTitle at the same
        // position; any position outside 0 to 9 falls to the final branch.
        if (position == 0) {
            return NewsListSiteFragment.newInstance("1000432", "首页");
        } else if (position == 1) {
            return NewsListSiteFragment.newInstance("1000433", "党建要闻");
        } else if (position == 2) {
            return NewsListSiteFragment.newInstance("1000435", "信息发布");
        } else if (position == 3) {
            return NewsListSiteFragment.newInstance("1000438", "基层党建");
        } else if (position == 4) {
            return NewsListSiteFragment.newInstance("1000444", "党员队伍");
        } else if (position == 5) {
            return NewsListSiteFragment.newInstance("1000449", "干部工作");
        } else if (position == 6) {
            return NewsListSiteFragment.newInstance("1000454", "人才之窗");
        } else if (position == 7) {
            return NewsListSiteFragment.newInstance("1000457", "公务员队伍");
        } else if (position == 8) {
            return NewsListSiteFragment.newInstance("1000458", "机构编制");
        } else if (position == 9) {
            return NewsListSiteFragment.newInstance("1000459", "在线教育");
        } else {
            return NewsListSiteFragment.newInstance("20", "第一书记工作");
        }
    }

    /**
     * 根据position获取tab标题
     */
    public String getTabTitle(int position) {
        // Checked first so that under the seven-page set, position 1 reads 枣庄新闻 and not 党建要闻,
        // matching the page getFragByPosition creates there.
        if (position == 1 && mainChildPagerAdapter.getCount() == TAB_SIZE_ZAOZHUANG) {
            return "枣庄新闻";
        } else if (position == 0) {
            return "首页";
        } else if (position == 1) {
            return "党建要闻";
        } else if (position == 2) {
            return "信息发布";
        } else if (position == 3) {
            return "基层党建";
        } else if (position == 4) {
            return "党员队伍";
        } else if (position == 5) {
            return "干部工作";
        } else if (position == 6) {
            return "人才之窗";
        } else if (position == 7) {
            return "公务员队伍";
        } else if (position == 8) {
            return "机构编制";
        } else if (position == 9) {
            return "在线教育";
        } else {
            return "第一书记工作";
        }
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

    public void refreshViewPager() {
        // Null until lazyLoad has run, so a call from onResume before then does nothing.
        if (mainChildPagerAdapter != null) {
            // Makes the pager query the adapter again for its page count and pages.
            mainChildPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_main;
    }

}
