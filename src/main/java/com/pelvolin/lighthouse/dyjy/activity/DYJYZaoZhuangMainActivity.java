/*
 * Shows three tabbed pages, each a DYJYZaoZhuangMainFragment for one subject id (ct-001, ct-002 or
 * ct-003), in a pager that changes page only through the tab bar. getFragByPosition creates each
 * page's fragment on first request and reuses it afterwards. onPageSelected records the current
 * page in curPage and sets the toolbar title to match. The toolbar's right button opens a popup
 * with two entries. Search opens DYJYZaoZhuangSearchActivity with the current page's subject id,
 * and comment opens DYJYMyCommentActivity. While the popup is open, flBg is visible.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYZaoZhuangMainPagerAdapter;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYZaoZhuangMainFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

@ActivityParam(isShowToolBar = true)
public class DYJYZaoZhuangMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ZTabView.ZTabListener, View.OnClickListener {


    /**
     * Set only by onPageSelected and read by onClick to pick the search subject; it starts at 0,
     * so search uses ct-001 until another page is selected.
     */
    private int        curPage;
    private ZTabView   tabView;
    private ZViewPager mViewPager;
    /**
     * Sizes arrTabFrag and must match the three tabs added in setUpTab and the three positions
     * getNewFragByPos handles.
     */
    public static final int   TAB_SIZE    = 3;
    private             PopupWindow           popWindow;
    private             FrameLayout           flBg;
    private             TextView              tvSearch;
    private             TextView              tvComment;
    /**
     * Per-position fragment cache, filled lazily so that each tab keeps one fragment instance.
     */
    private             BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_zaozhuang_main);
        setToolbarTitle("党建时空");
        setToolbarRightBtnCompoundDrawableRight(R.drawable.icon_zaozhuang_btn);
        setToolbarRightBtnText("更多");
        // initRes has to run first because initData uses mViewPager and tabView.
        initRes();
        initData();
    }


    private void initRes() {
        mViewPager = (ZViewPager) getView(R.id.view_pager);
        tabView = (ZTabView) getView(R.id.view_tabview);
        flBg = (FrameLayout) getView(R.id.fl_bg);

    }

    private void initData() {
        DYJYZaoZhuangMainPagerAdapter adapter = new DYJYZaoZhuangMainPagerAdapter(this, getSupportFragmentManager());
        /*
          禁用滑动切换, 只能用tab切换
         */
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(adapter);
        // The activity is the page listener, so onPageSelected keeps curPage and the toolbar title
        // in step with the visible page.
        mViewPager.addOnPageChangeListener(this);
        setUpTab();
    }

    public void setUpTab() {
        // Tab positions follow the order of the addZTab calls below: 0, 1, 2, which is the same
        // order getNewFragByPos and onPageSelected assume.
        tabView.initAsTabIcon(mViewPager);
        tabView.addZTabListener(this);
        tabView.addZTab(getNewTab("党建时空", R.drawable.icon_tab_dyjy_zaozhuang_main, R.drawable.icon_tab_dyjy_zaozhuang_main_s));
        tabView.addZTab(getNewTab("乡村振兴课堂", R.drawable.icon_tab_dyjy_zaozhuang_second, R.drawable.icon_tab_dyjy_zaozhuang_second_s));
        tabView.addZTab(getNewTab("精品课件", R.drawable.icon_tab_dyjy_zaozhuang_third, R.drawable.icon_tab_dyjy_zaozhuang_third_s));
    }

    private ZTabView.ZTab getNewTab(String tag, int iconNormal, int iconPress) {
        // getDimension returns pixels, so the text size is applied with COMPLEX_UNIT_PX and is not
        // scaled a second time.
        float   textSizeSmall = getResources().getDimension(R.dimen.textsize_small);
        ZTabView.ZTab tab         = tabView.getNewIconTab(iconNormal, iconPress, tag);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
        // One 5dp value, converted to pixels, serves as both the padding on all sides and the gap
        // between the icon and the text.
        int padding = DisplayUtil.dip2px(this, 5);
        tab.setPadding(padding, padding, padding, padding);
        tab.setCompoundDrawablePadding(padding);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }

    /**
     * A position outside 0..2 indexes past the array and throws ArrayIndexOutOfBoundsException.
     */
    public BaseFrameFrag getFragByPosition(int position) {
        if (arrTabFrag[position] == null)
            arrTabFrag[position] = getNewFragByPos(position);
        return arrTabFrag[position];
    }

    private BaseFrameFrag getNewFragByPos(int position) {
        if (position == 0) {
            return DYJYZaoZhuangMainFragment.newInstance("ct-001");
        } else if (position == 1) {
            return DYJYZaoZhuangMainFragment.newInstance("ct-002");
        } else if (position == 2) {
            return DYJYZaoZhuangMainFragment.newInstance("ct-003");
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A new popup is built on every toolbar tap. Being focusable with a background drawable lets a
     * Back press or a touch outside dismiss it.
     */
    public void initPopup() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.pop_zaozhuang, null);
        popWindow = new PopupWindow(view, DisplayUtil.dip2px(mActivity, 160), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        tvComment = (TextView) view.findViewById(R.id.tv_comment);
        tvSearch.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        // The overlay is shown before the popup opens. The dismiss listener hides it again, so
        // every way of closing the popup restores it.
        flBg.setVisibility(View.VISIBLE);
        TextView textView = getToolBarRightBtn();
        popWindow.showAsDropDown(textView, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flBg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so that a later search launched from the popup targets the page now visible.
        curPage = position;
        if (curPage == 0) {
            setToolbarTitle("党建时空");
        } else if (curPage == 1) {
            setToolbarTitle("乡村振兴课堂");
        } else {
            setToolbarTitle("精品课件");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onToolBarRightBtnClick() {
        super.onToolBarRightBtnClick();
        initPopup();
    }

    @Override
    public void onTabSelected(ZTabView.ZTab tab, int position) {
        // Selecting a tab makes sure that position's fragment exists in the cache.
        DYJYZaoZhuangMainFragment fragByPosition = (DYJYZaoZhuangMainFragment) getFragByPosition(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Maps page 1 to ct-002 and page 2 to ct-003; any other page falls back to ct-001,
                // the same ids getNewFragByPos uses.
                if (curPage == 1) {
                    ActivityUtil.startActivity(mActivity, DYJYZaoZhuangSearchActivity.class, "subjectId", "ct-002");
                } else if (curPage == 2) {
                    ActivityUtil.startActivity(mActivity, DYJYZaoZhuangSearchActivity.class, "subjectId", "ct-003");
                } else {
                    ActivityUtil.startActivity(mActivity, DYJYZaoZhuangSearchActivity.class, "subjectId", "ct-001");
                }
                // Dismissing triggers the dismiss listener, which hides flBg.
                popWindow.dismiss();
                break;

            case R.id.tv_comment:
                ActivityUtil.startActivity(mActivity, DYJYMyCommentActivity.class);
                popWindow.dismiss();
                break;
        }
    }
}
