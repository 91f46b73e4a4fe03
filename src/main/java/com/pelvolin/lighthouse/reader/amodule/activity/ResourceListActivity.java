/*
 * Lists books or magazines by category as swipeable pages, one per subcategory supplied by the
 * server, with a tab strip above. After the views are bound, a single category request returns
 * both the magazine and book trees. The tree matching resourceType feeds setUpTagView, which
 * builds the pager adapter, sizes the tabs and opens the page of the requested category. The
 * toolbar's right button opens search for the same resource type.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListPagerAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 图书和期刊页面
 */
public class ResourceListActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ZViewPager viewPager;

    private int resourceType; //1表示电子期刊，3表示电子图书
    /**
     * Category to open first. 0, which is also the value when the bundle lacks it, means the first
     * subcategory.
     */
    private int curCategoryId;
    private String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_resourcelist);

        resourceType =  mBundle.getInt("resource_type");
        curCategoryId = mBundle.getInt("category_id");
        // Any type other than 1 or 3 keeps the default toolbar title.
        if(resourceType == 3){
            setToolbarTitle("图书");
        }else if(resourceType == 1){
            setToolbarTitle("期刊");
        }
        setToolbarRightBtnCompoundDrawableRight(R.drawable.btn_search);

        initRes();
    }


    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        Intent intent = new Intent(mActivity, ReaderSearchActivity.class);
        // The resource type is passed to the search screen under the "data" key.
        intent.putExtra("data", resourceType);
        startActivity(intent);
    }

    private void initRes() {
        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);

        requestCategory();
    }


    //------------------------------------------网络请求-------------------------------------------------//
    private void requestCategory() {
        requestTag = ReaderApiMgr.requestCategory(new ZResponse<ReaderCategoryReply>(ReaderCategoryReply.class) {
            @Override
            public void onSuccess(Response response, ReaderCategoryReply readerCategoryReply) {
                if (readerCategoryReply.data != null) {
                    // Only type 1 picks the magazine tree. Every other value, including 3, uses
                    // the book tree.
                    if (resourceType == 1) {
                        setUpTagView(readerCategoryReply.data.magazine);
                    } else {
                        setUpTagView(readerCategoryReply.data.book);
                    }
                }
            }
        });
    }

    //生成分类标签view，和viewpager
    private void setUpTagView(ReaderCategoryReply.ResourceItem data) {
        // Without a category tree or its sublevels, no pager or tabs are built and the screen
        // stays empty.
        if (data == null || data.sublevels == null) {
            return;
        }
        ArrayList<ReaderCategoryReply.ResourceItem> sublevels = data.sublevels;
        if(curCategoryId==0 && sublevels!=null && sublevels.size()>0){
            curCategoryId = sublevels.get(0).id;
        }

        ResourceListPagerAdapter pagerAdapter = new ResourceListPagerAdapter(sublevels, resourceType, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < sublevels.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        // One or no category hides the tab strip, more than three makes the strip scroll, and two
        // or three tabs share the width equally.
        if (sublevels.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (sublevels.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        tabLayout.setupWithViewPager(viewPager);

        int index = getCurCategoryIndex(sublevels);
        // The pager already starts at page 0, so it only needs to move for a later index. For
        // example, sublevels with ids 5, 8, 12 and curCategoryId 8 give index 1.
        if (index > 0) viewPager.setCurrentItem(index);
    }


    private int getCurCategoryIndex(ArrayList<ReaderCategoryReply.ResourceItem> temp) {
        // Returns 0 when no category was requested or the id is not among the sublevels, so an
        // unknown id falls back to the first page.
        if (curCategoryId == 0) {
            return 0;
        }
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).id == curCategoryId) {
               return i;
            }
        }
        return 0;
    }
}
