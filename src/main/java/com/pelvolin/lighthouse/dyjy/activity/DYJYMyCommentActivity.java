/*
 * Lists the user's comments in four status tabs ("全部", "审核中", "已发布", "未通过") that share a pager. A
 * toolbar "筛选" button opens a dropdown popup, and an overlay view flBg is visible for as long as
 * the popup stays open. Choosing a popup entry passes a code to each tab fragment through
 * fragmentRefresh, then reloads the selected tab and closes the popup. The adapter's fragmentList
 * is the shared state that links the tab positions to their fragments.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYTabFragmentAdapter;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYZaoZhuangMyCommentFragment;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 我的评论
 */

public class DYJYMyCommentActivity extends BaseActivity implements View.OnClickListener {

    private ZViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> list;
    private DYJYTabFragmentAdapter tabFragmentAdapter;
    private PopupWindow popWindow;
    private FrameLayout flBg;
    private String cId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjymy_comment);
        initView();
        setToolbarTitle("我的评论");
        setToolbarRightBtnCompoundDrawableRight(R.drawable.icon_reader_catalogue);
        setToolbarRightBtnText("筛选");
    }

    private void initView(){
        viewPager = getView(R.id.viewPager);
        tabLayout = getView(R.id.tabLayout);
        flBg = getView(R.id.fl_bg);
        // The order of the titles sets the tab order, and the adapter receives the same list.
        list = new ArrayList<>();
        list.add("全部");
        list.add("审核中");
        list.add("已发布");
        list.add("未通过");
        initAdapter(list);
    }

    private void initAdapter(List<String> list){
        tabFragmentAdapter = new DYJYTabFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(tabFragmentAdapter);
        // The tabs are first built from the adapter's titles, then linked to the pager so that
        // selection stays in sync both ways.
        tabLayout.setTabsFromPagerAdapter(tabFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A new popup is inflated each time the filter button is pressed, and it replaces the earlier
     * popWindow reference.
     */
    public void initPopup() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.pop_zaozhuang_my_comment, null);
        // The width is fixed at 160 dp converted to pixels; the height wraps the content.
        popWindow = new PopupWindow(view, DisplayUtil.dip2px(mActivity, 160), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        // PopupWindow needs a background drawable set before a focusable popup will close on an
        // outside touch or the back key.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvAll = (TextView) view.findViewById(R.id.tv_all);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);

        tvAll.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);

        // The overlay is shown before the popup opens, and the dismiss listener hides it again,
        // whatever caused the dismissal.
        flBg.setVisibility(View.VISIBLE);
        TextView toolBarRightBtn = getToolBarRightBtn();
        popWindow.showAsDropDown(toolBarRightBtn, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flBg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each entry maps to one code, with an empty string for "all". Dismissing the popup
        // afterwards also hides the overlay.
        switch (view.getId()){
            case R.id.tv_all:
                fragmentRefresh("");
                popWindow.dismiss();
                break;
            case R.id.tv_1:
                fragmentRefresh("ct-001");
                popWindow.dismiss();
                break;
            case R.id.tv_2:
                fragmentRefresh("ct-002");
                popWindow.dismiss();
                break;
            case R.id.tv_3:
                fragmentRefresh("ct-003");
                popWindow.dismiss();
                break;
        }
    }

    /**
     * 刷新Fragment
     */
    public void fragmentRefresh(String id) {
        // The loop runs over the tab count, which assumes fragmentList has at least that many
        // entries and that every entry is this fragment type. Null entries are skipped.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            DYJYZaoZhuangMyCommentFragment fragment = (DYJYZaoZhuangMyCommentFragment) tabFragmentAdapter.fragmentList.get(i);
            if (fragment != null) {
                fragment.refresh(id);
            }
        }
        // The selected tab is then refreshed with the no-argument overload; unlike the loop, this
        // call has no null check.
        DYJYZaoZhuangMyCommentFragment fragment = (DYJYZaoZhuangMyCommentFragment) tabFragmentAdapter.fragmentList.get(tabLayout.getSelectedTabPosition());
        fragment.refresh();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        // Pressing the right toolbar button always opens the filter popup.
        super.onToolBarRightBtnClick();
        initPopup();
    }
}
