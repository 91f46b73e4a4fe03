/*
 * Shows either periodical or book categories: one request fetches the category tree, and the
 * chosen kind's sublevels fill both a vertical RadioGroup of tabs and a non-swipeable ZViewPager
 * of pages. createView sets the kind to periodicals and calls initRes, which wires the views and
 * sends the first request. The magazine and book toggles change resourceType and request again.
 * Tapping a button moves the pager, and onPageSelected checks the matching button, so both always
 * come from the same list. requestTag keeps the latest request so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderSearchActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListPagerAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Response;

public class BooksListFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView tvMagazine;
    private TextView tvBook;
    private ScrollView svScroll;
    private RadioGroup rgVerticalTabs;
    private ZViewPager viewPager;
    /**
     * 1 for periodicals, 3 for books. It is read when the reply arrives, so a reply is laid out
     * for whichever kind is current at that moment.
     */
    private int resourceType;
    /**
     * Id of the category to restore; 0 means unset. The shown code assigns it only while it is 0,
     * so it stays at the first category of the first non-empty load.
     */
    private int curCategoryId;
    /**
     * Overwritten by every request, so onDestroy cancels only the most recent one.
     */
    private String requestTag;

    public static BooksListFragment newInstance() {
        Bundle args = new Bundle();
        BooksListFragment fragment = new BooksListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_bookslist;
    }


    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Must be set before initRes, because initRes sends the request whose reply reads
        // resourceType.
        resourceType = 1;
        initRes();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }


    private void initRes() {
        resizeHeaderLayout();//重设（自适应）头布局位置大小
        TextView toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        TextView toolbarBtnRight = (TextView) getView(R.id.toolbar_btn_right);
        tvMagazine = (TextView) getView(R.id.tv_magazine);
        tvBook = (TextView) getView(R.id.tv_book);
        svScroll = (ScrollView) getView(R.id.sv_scroll);
        rgVerticalTabs = (RadioGroup) getView(R.id.rg_vertical_tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);
        toolbarBtnLeft.setOnClickListener(this);
        toolbarBtnRight.setOnClickListener(this);
        tvMagazine.setOnClickListener(this);
        tvBook.setOnClickListener(this);
        tvMagazine.setEnabled(true);
        tvBook.setEnabled(true);
        // With swiping off, pages change only through the vertical tabs or onPageSelected.
        viewPager.setCanScroll(false);//设置viewpager不能滑动！
        // Marks periodicals as selected to match the initial resourceType of 1.
        setBooksKindSelectorBackground(true, false, false);
        requestCategory();
    }

    /**
     * 重设（自适应）头布局位置大小
     */
    private void resizeHeaderLayout() {
        RelativeLayout layout = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        layout.setPadding(0, statusBarHeight, 0, 0);
        layout.getLayoutParams().height += statusBarHeight;
    }

    private void requestCategory() {
        requestTag = ReaderApiMgr.requestCategory(new ZResponse<ReaderCategoryReply>(ReaderCategoryReply.class) {
            @Override
            public void onSuccess(Response response, ReaderCategoryReply replay) {
                // The reply can arrive after the fragment is detached; returning here avoids
                // building views then.
                if (mIsDetached) {
                    return;
                }
                // A null data reply changes nothing, so the previous tabs and pages stay on
                // screen.
                if (replay.data != null) {
                    if (resourceType == 1) {
                        setUpTagView(replay.data.magazine);
                    } else {
                        setUpTagView(replay.data.book);
                    }
                }
            }
        });
    }

    private void setUpTagView(ReaderCategoryReply.ResourceItem resource) {
        if (resource == null) return;
        ArrayList<ReaderCategoryReply.ResourceItem> listChildTAB = resource.sublevels;
        // Null sublevels become an empty list, which gives an adapter with no pages and a hidden
        // tab group.
        if (listChildTAB == null) {
            listChildTAB = new ArrayList<>();
        }
        if (curCategoryId == 0 && listChildTAB != null && listChildTAB.size() > 0) {
            curCategoryId = listChildTAB.get(0).id;
        }

        // Each reply installs a new adapter on the child fragment manager, replacing every page
        // from the previous kind.
        ResourceListPagerAdapter pagerAdapter = new ResourceListPagerAdapter(listChildTAB, resourceType, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Buttons from the previous load are removed, so child index i always matches page i.
        rgVerticalTabs.removeAllViews();
        for (int i = 0; i < listChildTAB.size(); i++) {
            final int finalI = i;
            RadioButton v = new RadioButton(mActivity);
            v.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setText(pagerAdapter.getPageTitle(i));
            int padding = DisplayUtil.dip2px(BaseApp.APP_CONTEXT, 16);
            v.setPadding(0, padding, 0, padding);
            v.setTextSize(16);
            v.setGravity(Gravity.CENTER);
            // Removes the radio circle, so the selector background alone shows the checked state.
            v.setButtonDrawable(null);
            v.setBackgroundResource(R.drawable.bg_vertical_tab_books_kind_selector);
            rgVerticalTabs.addView(v);
            // A new adapter starts at page 0, so the first button is checked to match.
            if (i == 0) {
                v.setChecked(true);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(finalI);
                }
            });
            viewPager.addOnPageChangeListener(this);
        }
        // Zero or one category needs no tab column.
        if (listChildTAB.size() <= 1) {
            rgVerticalTabs.setVisibility(View.GONE);
        } else {
            rgVerticalTabs.setVisibility(View.VISIBLE);
        }
        int curCategoryIndex = getCurCategoryIndex(listChildTAB);
        // Only a nonzero index needs a jump, because the new adapter already shows page 0.
        if (curCategoryIndex > 0) {
            viewPager.setCurrentItem(curCategoryIndex);
        }
    }

    /**
     * Returns the page index whose id equals curCategoryId, or 0 when it is unset or missing. For
     * example, ids [5, 8, 13] with curCategoryId 8 give 1.
     */
    private int getCurCategoryIndex(ArrayList<ReaderCategoryReply.ResourceItem> listChildTAB) {
        if (curCategoryId == 0) {
            return 0;
        }
        for (int i = 0; i < listChildTAB.size(); i++) {
            if (listChildTAB.get(i).id == curCategoryId) {
                return i;
            }
        }
        return 0;
    }


    public void setBooksKindSelectorBackground(boolean magazine, boolean book, boolean paper) {
        // Selected state drives each label's highlighted look.
        tvMagazine.setSelected(magazine);
        tvBook.setSelected(book);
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
            // Each toggle requests the whole category tree again, even when that kind is already
            // selected.
            case R.id.tv_magazine:
                setBooksKindSelectorBackground(true, false, false);
                resourceType = 1;
                requestCategory();
                break;
            case R.id.tv_book:
                setBooksKindSelectorBackground(false, true, false);
                resourceType = 3;
                requestCategory();
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) rgVerticalTabs.getChildAt(position)).setChecked(true);
        // Pages 0–8 scroll the tab column to its top and later pages to its bottom. For example,
        // selecting page 10 jumps to the end of the column.
        if (position <= 8) {
            svScroll.fullScroll(ScrollView.FOCUS_UP);
        } else {
            svScroll.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
