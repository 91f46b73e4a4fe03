/*
 * Sets up the reader's home screen as a three-tab pager: reading ranking, book catalogue and
 * bookshelf. Swiping is turned off, so pages change only through the tab bar, and the catalogue
 * tab at index 1 is shown first. Tab fragments are created on demand and kept in arrTabFrag. The
 * pager adapter receives this activity and can reach them through getFragByPosition. curPage
 * follows the selected page, so back presses on the bookshelf tab go to that fragment first.
 * Module browsing is reported to the analytics manager when the screen is created and again when
 * it is destroyed.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderMainPagerAdapter;
import com.pelvolin.lighthouse.reader.amodule.fragment.BooksList2Fragment;
import com.pelvolin.lighthouse.reader.amodule.fragment.BookshelfFragment;
import com.pelvolin.lighthouse.reader.amodule.fragment.ReadingRankingFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/**
 * 阅读器主页
 */
@ActivityParam(isShowToolBar = false)
public class ReaderMain2Activity extends BaseActivity implements ViewPager.OnPageChangeListener, ZTabView.ZTabListener {
    //3个菜单fragment：阅读排行，博看书苑，书架
    public static final int TAB_SIZE = 3;

    /**
     * One cached fragment per tab, filled on first request by getFragByPosition and indexed like
     * the pager pages.
     */
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];

    private ZViewPager mViewPager;
    private ZTabView tabView;

    /**
     * Updated on each page change; onBackPressed uses it to tell whether the bookshelf tab is
     * showing.
     */
    private int curPage = 0;//当前的Tab页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reader_main_2);

        initRes();
        initData();

        // Paired with the end call in onDestroy, so the browse time of this module covers the
        // activity's whole life.
        UmengAnalyzeMrg.analyzeModuleBrowseStart("sztsg");
    }

    @Override
    protected void onDestroy() {
        UmengAnalyzeMrg.analyzeModuleBrowseEnd(this, "党建书屋","sztsg");
        super.onDestroy();
    }

    private void initRes() {
        mViewPager = getView(R.id.view_pager);
        tabView = getView(R.id.view_tabview);

    }

    private void initData() {
        //设置viewpager
        ReaderMainPagerAdapter adapter = new ReaderMainPagerAdapter(this, getSupportFragmentManager());
        // The pager cannot be swiped, so pages change only from the tab bar.
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

        //设置tabview
        setUpTab();
        // Set after the tabs are attached, so the selection starts on the catalogue tab rather
        // than on index 0.
        mViewPager.setCurrentItem(1);//定位到博看书苑
    }

    public void setUpTab() {
        tabView.initAsTabIcon(mViewPager);
        tabView.addZTabListener(this);

        // Tabs are added in the same order as the fragment positions 0 to 2, so tab index and page
        // index match.
        tabView.addZTab(getNewTab("阅读排行", R.drawable.icon_tab_reading_ranking, R.drawable.icon_tab_reading_ranking_s));
        tabView.addZTab(getNewTab("博看书苑", R.drawable.icon_tab_books_list, R.drawable.icon_tab_books_list_s));
        tabView.addZTab(getNewTab("书架", R.drawable.icon_tab_bookshelf, R.drawable.icon_tab_bookshelf_s));
    }

    private ZTabView.ZTab getNewTab(String tabName, int imagLeft, int imageRight) {
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        float textSize = getResources().getDimension(R.dimen.textsize_small);

        ZTabView.ZTab zTab = tabView.getNewIconTab(imagLeft, imageRight, tabName);
        zTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 5dp turned into pixels for the current screen density, used for the padding and for the
        // gap between icon and text.
        int padding = DisplayUtil.dip2px(this, 5f);
        zTab.setPadding(padding, padding, padding, padding);
        zTab.setCompoundDrawablePadding(padding);
        zTab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));

        return zTab;
    }

    /**
     * 初始化Tab对应的三个Fragment
     *
     * @param position TAB页下标
     * @return Fragment
     */
    public BaseFrameFrag getFragByPosition(int position) {
        // Lazily creates the fragment for a position and then returns the same instance each time,
        // so a tab keeps its state.
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    private BaseFrameFrag getNewFragByPos(int position) {
        if (position == 0) {
            return ReadingRankingFragment.newInstance();
        } else if (position == 1) {
            return BooksList2Fragment.newInstance();
        } else if (position == 2) {
            return BookshelfFragment.newInstance();
        } else {
            // Any position outside 0 to 2 has no fragment and yields null.
            return null;
        }
    }


    @Override
    public void onPageSelected(int position) {
        curPage = position;
    }

    @Override
    public void onTabSelected(ZTabView.ZTab tab, int position) {
        // Each time the bookshelf tab is selected its fragment refreshes, creating the fragment
        // first if needed.
        if (position == 2) {//刷新书架
            BookshelfFragment fragment = (BookshelfFragment) getFragByPosition(2);
            fragment.refreshViewPager();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onBackPressed() {

        // On the bookshelf tab an existing fragment gets the back press first; if it reports the
        // press as handled, the activity stays open.
        if(curPage==2){
            if(arrTabFrag[2]!=null){
                BookshelfFragment bookshelf = (BookshelfFragment) arrTabFrag[2];
                if(bookshelf.onBackPressed()){
                    return;
                }
            }
        }
        super.onBackPressed();
    }
}
