/*
 * Hosts a four-tab catalogue: a toolbar with back and search buttons above a TabLayout linked to a
 * ZViewPager. createView pads the toolbar for the status bar. lazyLoad then finds the views,
 * builds the tab titles, adds the tabs, links them to the pager and installs
 * BooksListPagerAdapter, passing this fragment, which serves pages by index through
 * getFragByPosition. Pages are created on first request and cached in arrTabFrag. Child pages call
 * scrollPage to jump between tabs, which needs viewPager to have been set by lazyLoad first.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderSearchActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.BooksListPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

public class BooksList2Fragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Sizes the page cache, so it must equal the number of entries in listTab. Any index at or
     * beyond it makes getFragByPosition throw ArrayIndexOutOfBoundsException.
     */
    public static final int TAB_SIZE = 4;        //tab标签的个数
    private ArrayList<Pair<Integer, CharSequence>> listTab;  //tab的标题
    private TextView toolbarBtnLeft;
    private TextView toolbarBtnRight;
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    /**
     * One cached page per tab. A slot is filled the first time its index is requested.
     */
    private BaseFrameFrag arrTabFrag[] = new BaseFrameFrag[TAB_SIZE];


    public static BooksList2Fragment newInstance() {
        Bundle args = new Bundle();
        BooksList2Fragment fragment = new BooksList2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_bookslist2;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Runs once per view creation; a second run would add the status bar height again.
        resizeHeaderLayout();//重设（自适应）头布局位置大小
        super.createView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 重设（自适应）头布局位置大小
     */
    private void resizeHeaderLayout() {
        RelativeLayout layout = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        layout.setPadding(0, statusBarHeight, 0, 0);
        // Top padding and extra height are equal, so the toolbar's content area stays the same
        // size. For example, a 48dp toolbar with a 24dp status bar becomes 72dp tall with 24dp top
        // padding.
        layout.getLayoutParams().height += statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        toolbarBtnRight = (TextView) getView(R.id.toolbar_btn_right);
        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);

        viewPager.setCurrentItem(0);

        // Titles must exist before setUpTab, because it adds one tab per title.
        setListTab();
        setUpTab();

        // Child 0 of a TabLayout is its internal strip of tab views; padding it by 20dp on each
        // side insets the whole row of tabs.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0,
                DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0);
        BooksListPagerAdapter pagerAdapter = new BooksListPagerAdapter(listTab, getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        toolbarBtnLeft.setOnClickListener(this);
        toolbarBtnRight.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * description ：设置标签的标题
     */
    private void setListTab() {
        // Titles in page order: featured, periodicals, books, newspapers. This order must match
        // the positions used in getNewFragByPos.
        listTab = new ArrayList<>();
        Pair<Integer, CharSequence> p1 = new Pair<Integer, CharSequence>(1, "精选");
        Pair<Integer, CharSequence> p2 = new Pair<Integer, CharSequence>(2, "期刊");
        Pair<Integer, CharSequence> p3 = new Pair<Integer, CharSequence>(3, "图书");
        Pair<Integer, CharSequence> p4 = new Pair<Integer, CharSequence>(3, "报纸");
        listTab.add(p1);
        listTab.add(p2);
        listTab.add(p3);
        listTab.add(p4);
    }

    /**
     * description ：给tabLayout添加标签并与viewPager关联
     */
    private void setUpTab() {
        // One empty tab per title, and the tabs are linked to the pager before lazyLoad sets the
        // adapter.
        for (int i = 0; i < listTab.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * @param position tab位置
     * @return Fragment对象
     */
    public BaseFrameFrag getFragByPosition(int position) {
        // Lazily creates and caches the page, so repeated calls for the same position return the
        // same instance.
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    /**
     * description ：通过tab的位置获取实例化的fragment
     *
     * @param position tab的位置
     * @return Fragment对象
     */
    private BaseFrameFrag getNewFragByPos(int position) {
        // Positions 1–3 pass 1, 3 and 2. The first two match the resourceType codes
        // BooksListFragment uses for periodicals (1) and books (3). Position 0 is the featured
        // list, which links back here through scrollPage.
        if (position == 0) {
            return WellChooseListFragment.newInstance();
        } else if (position == 1) {
            return MagazineOrBookListFragment.newInstance(1);
        } else if (position == 2) {
            return MagazineOrBookListFragment.newInstance(3);
        } else if (position == 3) {
            return MagazineOrBookListFragment.newInstance(2);
        }
        return null;
    }

    /**
     * The pager registers this listener in lazyLoad, but page selection triggers no work here.
     */
    @Override
    public void onPageSelected(int position) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left://返回
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_btn_right://搜索
                Intent intent = new Intent(mActivity, ReaderSearchActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Animated jump to a tab. WellChooseListAdapter calls it with its row position + 1.
     */
    public void scrollPage(int position) {
        viewPager.setCurrentItem(position, true);
    }
}
