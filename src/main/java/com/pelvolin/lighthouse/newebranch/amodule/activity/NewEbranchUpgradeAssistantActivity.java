/*
 * Shows a paged, pull-to-refresh list of upgrade-assistant entries and opens a detail screen for a
 * tapped entry. onCreate builds the list view and adapter first, then registers the pull listener
 * and triggers the first refresh. Refresh and load-more both change the shared pageNo and call
 * requestData, whose callbacks fill, extend or clear the adapter. The tapped entry's id reaches
 * NewEbranchUpgradeAssistantDetailActivity as the announcementId intent extra.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEbranchRecyclerViewUpgradeAssistantAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecycleViewDivider;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 升级助手列表
 */

public class NewEbranchUpgradeAssistantActivity extends BaseActivity {

    /**
     * Page to request next. It starts at 1, refresh resets it to 1, load-more raises it, and a
     * failed later page lowers it again. The response callbacks read it to decide whether to
     * replace or append rows.
     */
    private int pageNo = 1;
    private ZRecyclerView zRecyclerView;
    private NewEbranchRecyclerViewUpgradeAssistantAdapter newEbranchRecyclerViewUpgradeAssistantAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newebranch_activity_upgrade_assistant);
        setToolbarTitle("e支部助手");
        // initView must run before initData, because refreshWithPull in initData leads to
        // requestData, whose callbacks use the view and adapter created in initView.
        initView();
        initData();
    }

    private void initData() {
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                requestData();
            }
        });
        // Starts the first load through the refresh path, so the first request is for page 1.
        zRecyclerView.refreshWithPull();
    }

    /**
     * 初始化view
     */
    private void initView() {
        zRecyclerView = (ZRecyclerView) getView(R.id.zrecyclerview);
        newEbranchRecyclerViewUpgradeAssistantAdapter = new NewEbranchRecyclerViewUpgradeAssistantAdapter(this);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setAdapter(newEbranchRecyclerViewUpgradeAssistantAdapter);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        ZRecycleViewDivider divider = new ZRecycleViewDivider(mActivity,
                0, 1,
                mActivity.getResources().getColor(R.color.gray_mid));
        zRecyclerView.addItemDecoration(divider);
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UpgradeAssistantListReply.UpgradeAssistant>() {
            @Override
            public void onItemClick(View view, int position, UpgradeAssistantListReply.UpgradeAssistant upgradeAssistant) {
                // Entries with a null or empty announcementId are ignored, so the detail screen
                // never opens without an id to look up.
                if (!TextUtils.isEmpty(upgradeAssistant.announcementId)) {
                    goToDetail(upgradeAssistant.announcementId);
                }

            }
        });
    }


    /**
     * 跳入详情界面
     */
    private void goToDetail(String id) {
        Intent intent = new Intent(NewEbranchUpgradeAssistantActivity.this, NewEbranchUpgradeAssistantDetailActivity.class);
        // The key must match the one NewEbranchUpgradeAssistantDetailActivity reads with
        // getStringExtra.
        intent.putExtra("announcementId", id);
        startActivity(intent);
    }

    /**
     * 重新获取数据
     */
    private void requestData() {

        NewEBranchApiMgr.requestUpgradeAssistant(pageNo, new ZResponse<UpgradeAssistantListReply>
                (UpgradeAssistantListReply.class) {
            @Override
            public void onSuccess(Response response, UpgradeAssistantListReply result) {
                // On page 1 the old rows are cleared first, so a refresh replaces the list while
                // later pages append to it.
                if (pageNo == 1) {
                    newEbranchRecyclerViewUpgradeAssistantAdapter.clearDatas();
                }
                if (result.data != null && !result.data.isEmpty()) {
                    newEbranchRecyclerViewUpgradeAssistantAdapter.addDatas(result.data);
                } else {
                    // A missing or empty page means there are no further pages; on page 1 the
                    // adapter is also given null data.
                    zRecyclerView.setNoMore(true);
                    if (pageNo == 1) {
                        newEbranchRecyclerViewUpgradeAssistantAdapter.setDatas(null);
                    }
                }
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                zRecyclerView.setPullLoadMoreCompleted();
                if (pageNo == 1) {
                    zRecyclerView.setNoMore(true);
                    newEbranchRecyclerViewUpgradeAssistantAdapter.setDatas(null);
                } else {
                    // Undoes the increment from onLoadMore. For example, pageNo goes from 2 to 3,
                    // the request fails, pageNo returns to 2, and the next load-more asks for page
                    // 3 again.
                    pageNo--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
                // Checks the adapter after the request: if it has no rows, the list is marked as
                // having no more pages and the adapter is given null data.
                if (newEbranchRecyclerViewUpgradeAssistantAdapter.getDatas().isEmpty()) {
                    zRecyclerView.setNoMore(true);
                    newEbranchRecyclerViewUpgradeAssistantAdapter.setDatas(null);
                }
            }

        });
    }
}
