/*
 * Hosts the reader bookshelf as three pager tabs (collections, recently browsed, downloads) under
 * a toolbar whose right button switches the current tab into an edit mode with an operation bar
 * for cancel, select all and delete. Edit mode is a single boolean stored through SPUtil under
 * "COLLECT_IS_CHECKED". switchEditState flips it and swaps the toolbar button and the operation
 * bar, and every caller then tells the current child fragment the new state. The page index is
 * tracked in curPosition, and turning the page always leaves edit mode. Child fragments are
 * created lazily and cached by position in getFragmentByPos, and the pager adapter is handed this
 * fragment when it is built.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.reader.amodule.adapter.BookshelfPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

public class BookshelfFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private BookshelfPagerAdapter mainChildPagerAdapter; //阅读器ViewPager适配器
    private ZViewPager viewPager; //ViewPager
    /**
     * Each pair holds a numeric tab id and its title, and the list order gives the page positions
     * 0 to 2 that getFragmentByPos and curPosition use.
     */
    private ArrayList<Pair<Integer, CharSequence>> listTab; //TabLayout 内部list
    private TabLayout tabLayout; //顶部Tab选项
    /**
     * Starts at 0 to match the first page, because ViewPager does not call onPageSelected for the
     * page shown when the adapter is first set.
     */
    private int curPosition = 0; //ViewPager当前显示的Item索引
    private ReaderMyCollectFragment myCollectFragment; //我的收藏
    private ReaderRecentlyBrowsedFragment recentlyBrowsedFragment; //最近浏览
    private ReaderDownloadFragment downloadFragment;
    private TextView tbRight;//编辑
    private TextView tvDelete;//删除
    private TextView tvCancel;//取消
    private TextView tvChooseAll;//全选
    private LinearLayout llOperation;

    /**
     * Passed to the children's delete methods so that this fragment can show a toast and leave
     * edit mode once a deletion succeeds.
     */
    public interface OnCollectDeleteSuccess {
        void onSuccess();
    }

    public static BookshelfFragment newInstance() {
        Bundle args = new Bundle();
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Clears any edit flag left from an earlier use so the shelf always opens in browse mode.
        SPUtil.putBoolean("COLLECT_IS_CHECKED", false);
        resizeHeaderLayout();

        TextView tbLeft = getView(R.id.toolbar_btn_left);

        this.tbRight = getView(R.id.toolbar_btn_right);

        this.tabLayout = getView(R.id.tabs);
        this.viewPager = getView(R.id.viewpager);
        this.llOperation = getView(R.id.ll_operation);
        this.tvDelete = getView(R.id.tv_delete);
        this.tvCancel = getView(R.id.tv_cancel);
        this.tvChooseAll = getView(R.id.tv_choose_all);

        tbLeft.setOnClickListener(this);
        tbRight.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvChooseAll.setOnClickListener(this);

        // The tab list must exist before the adapter is built, since the adapter receives it.
        setListTab();
        mainChildPagerAdapter = new BookshelfPagerAdapter(listTab, getChildFragmentManager(), this);

        viewPager.setAdapter(mainChildPagerAdapter);
        // Runs after setAdapter because setupWithViewPager reads the tabs from the pager's
        // adapter.
        setUpTab();
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Lets the toolbar extend under the status bar: the status bar height is added both as top
     * padding and to the layout height, so the toolbar content keeps its own height, e.g. a 48px
     * toolbar with a 24px status bar becomes 72px tall with 24px of padding.
     */
    private void resizeHeaderLayout() {
        RelativeLayout rlToolbar = getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0, statusBarHeight, 0, 0);
        rlToolbar.getLayoutParams().height += statusBarHeight;
    }

    /**
     * 给 TabLayout 添加 Tab
     */
    private void setUpTab() {
        for (int i = 0; i < listTab.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setListTab() {
        listTab = new ArrayList<>();
        Pair<Integer, CharSequence> tab1 = new Pair<>(1, "我的收藏");
        Pair<Integer, CharSequence> tab2 = new Pair<>(2, "最近浏览");
        Pair<Integer, CharSequence> tab3 = new Pair<>(3, "我的下载");
        listTab.add(tab1);
        listTab.add(tab2);
        listTab.add(tab3);
    }

    /**
     * Any position other than 0 or 1, including values beyond 2, returns the download fragment;
     * each child is built on first request and the same instance is reused afterwards, so
     * onPageSelected and onClick reach the fragments that are on screen.
     */
    public BaseFrameFrag getFragmentByPos(int position) {
        BaseFrameFrag frag;
        if (position == 0) {
            if (myCollectFragment == null) {
                myCollectFragment = ReaderMyCollectFragment.newInstance();
            }
            frag = myCollectFragment;
        } else if (position == 1) {
            if (recentlyBrowsedFragment == null) {
                recentlyBrowsedFragment = ReaderRecentlyBrowsedFragment.newInstance();
            }
            frag = recentlyBrowsedFragment;
        } else {
            if (downloadFragment == null) {
                downloadFragment = ReaderDownloadFragment.newInstance();
            }
            frag = downloadFragment;
        }
        return frag;
    }

    /**
     * 切换编辑状态
     *
     * @return 当前是否为编辑状态
     */
    private boolean switchEditState() {
        // Returns the new state: with the flag false it writes true, hides the right toolbar
        // button and shows the operation bar, then returns true; with the flag true it does the
        // reverse and returns false.
        boolean isEditable = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isEditable) {
            SPUtil.putBoolean("COLLECT_IS_CHECKED", false);
            tbRight.setVisibility(View.VISIBLE);
            tbRight.setText("");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_reader_delete);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tbRight.setCompoundDrawables(drawable, null, null, null);
            llOperation.setVisibility(View.INVISIBLE);
        } else {
            SPUtil.putBoolean("COLLECT_IS_CHECKED", true);
            tbRight.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_reader_delete);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tbRight.setCompoundDrawables(null, null, null, null);
            llOperation.setVisibility(View.VISIBLE);
        }
        return !isEditable;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Whatever the previous page was doing, the new page is shown in browse mode with the
        // delete icon back on the toolbar.
        this.curPosition = position;
        //换页时退出编辑状态
        SPUtil.putBoolean("COLLECT_IS_CHECKED", false);
        tbRight.setVisibility(View.VISIBLE);
        tbRight.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_reader_delete);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tbRight.setCompoundDrawables(drawable, null, null, null);

        llOperation.setVisibility(View.INVISIBLE);

        // Only children that already exist are refreshed; the download page uses refreshData,
        // while the other two are re-notified with edit mode off.
        if (position == 0 && myCollectFragment != null) {
            myCollectFragment.notifyData(false);
        } else if (position == 1 && recentlyBrowsedFragment != null) {
            recentlyBrowsedFragment.notifyData(false);
        } else if (position == 2 && downloadFragment != null) {
            downloadFragment.refreshData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_btn_right:
                // On the collections tab edit mode changes only for a logged-in user; the other
                // tabs toggle without a login check.
                if (curPosition == 0) {
                    if (UserMgr.isLogin()) {
                        boolean isEditable = switchEditState();
                        myCollectFragment.notifyData(isEditable);
                    }
                } else if (curPosition == 1) {
                    boolean isEditable = switchEditState();
                    recentlyBrowsedFragment.notifyData(isEditable);
                } else if (curPosition == 2) {
                    boolean isEditable = switchEditState();
                    downloadFragment.notifyData(isEditable);
                }
                break;
            case R.id.tv_cancel:
                // Cancel only acts while edit mode is on, so it can only switch it off and never
                // into edit mode.
                boolean isEditable = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
                if (isEditable) {
                    if (curPosition == 0) {
                        if (UserMgr.isLogin()) {
                            boolean isEditable2 = switchEditState();
                            myCollectFragment.notifyData(isEditable2);
                        }
                    } else if (curPosition == 1) {
                        boolean isEditable2 = switchEditState();
                        recentlyBrowsedFragment.notifyData(isEditable2);
                    } else if (curPosition == 2) {
                        boolean isEditable2 = switchEditState();
                        downloadFragment.notifyData(isEditable2);
                    }
                }


                break;
            // Select all is forwarded to the current page's child and, on the collections tab,
            // only when logged in.
            case R.id.tv_choose_all:
                if (curPosition == 0) {
                    if (UserMgr.isLogin()) {
                        myCollectFragment.ChooseAll();
                    }
                } else if (curPosition == 1) {
                    recentlyBrowsedFragment.ChooseAll();
                } else if (curPosition == 2) {
                    downloadFragment.ChooseAll();
                }
                break;
            case R.id.tv_delete:
                // After a successful delete the callback calls switchEditState, which flips the
                // stored flag and the toolbar and operation bar; the operation bar is made visible
                // only on entering edit mode, so this normally leaves it.
                if (curPosition == 0 && myCollectFragment != null) {
                    myCollectFragment.unCollect(new OnCollectDeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.toastShort("删除成功");
                            //置为不可编辑状态
                            switchEditState();
                        }
                    });
                } else if (curPosition == 1 && recentlyBrowsedFragment != null) {
                    recentlyBrowsedFragment.removeHistory(new OnCollectDeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.toastShort("删除成功");
                            //置为不可编辑状态
                            switchEditState();
                        }
                    });
                } else if (curPosition == 2 && downloadFragment != null) {
                    downloadFragment.removeBook(new OnCollectDeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.toastShort("删除成功");
                            //置为不可编辑状态
                            switchEditState();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 当前 fragment 响应 activity 的 onBackPressed
     */
    public boolean onBackPressed() {
        // Returns true when back was used to leave edit mode, so the caller should not go further
        // back; returns false when not editing so normal back handling goes ahead.
        boolean isEditable = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isEditable) {
            if (curPosition == 0) {
                if (UserMgr.isLogin()) {
                    boolean isEditable2 = switchEditState();
                    myCollectFragment.notifyData(isEditable2);
                }
            } else if (curPosition == 1) {
                boolean isEditable2 = switchEditState();
                recentlyBrowsedFragment.notifyData(isEditable2);
            } else if (curPosition == 2) {
                boolean isEditable2 = switchEditState();
                downloadFragment.notifyData(isEditable2);
            }
            return true;
        }
        return false;
    }

    /**
     * 刷新 ViewPager 的 FragmentPagerAdapter
     */
    public void refreshViewPager() {
        // Makes the pager adapter rebuild its pages, for instance after the set of shelf data
        // changes.
        mainChildPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_bookshelf;
    }


}
