/*
 * Searches organisational-life entries by keyword and lists them in a paged ZRecyclerView. A new
 * search resets paging and replaces the list, while scrolling to the end appends the next page for
 * the stored keyword. Both go through getDataFromServer, which advances mPage only while fewer
 * items are shown than the server's reported total. Tapping an entry opens
 * NewEBranchOrgDetailActivity for that meeting.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgListNewsAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * The toolbar is off, so the layout's own header is used, and resizeHeaderLayout stretches it
 * under the status bar.
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchOrgLifeSearchActivity extends BaseActivity {

    private ImageView ivReturn;
    private TextView  tvSearch;
    private ZRecyclerView               zRecyclerView;
    private NewEBranchOrgListNewsAdapter mRecyclerViewAdapter;
    private ZEditTextWithClear          etSearch;
    /**
     * The page number the next request will ask for. It is reset to 1 by each new search and
     * increased after each reply that leaves items still to load.
     */
    private int                         mPage        = 1;
    private String                      searchText;
    /**
     * Only slot 1 is used; it holds the tag of the latest list request so a new search can cancel
     * one still pending.
     */
    private String[]                    requestTag = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_life_search);
        resizeHeaderLayout();
        initData();
    }

    /**
     * The header is padded by the status-bar height and grown by the same amount, so its visible
     * area keeps its layout size below the status bar.
     */
    private void resizeHeaderLayout() {
        RelativeLayout rl_header = getView(R.id.rl_header);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        rl_header.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = rl_header.getLayoutParams();
        layoutParams.height += statusBarHeight;
    }

    private void initData() {
        etSearch = getView(R.id.et_search);
        ivReturn = getView(R.id.tv_return);
        tvSearch = getView(R.id.tv_search);

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(view);
            }
        });

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // Pull-to-refresh is off; a new search is the only way to reload, and the pull listener
        // serves only load-more.
        zRecyclerView.setIsRefreshEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setEmptyView(this, R.layout.view_pullrecycler_empty);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Mode 1 appends the next page for the keyword stored by the last search.
                getDataFromServer(1, searchText);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH, so the keyboard's search key behaves like the
                // search button.
                if (actionId == 3) {
                    search(v);
                    return true;
                }
                return false;
            }
        });

    }

    private void search(View v) {
        String searchTemp = etSearch.getText().toString();
        // Empty text is rejected with a toast; the previous keyword and results stay as they were.
        if (searchTemp.length() > 0) {
            searchText = searchTemp;
            mPage = 1;
            // Any pending list request for the previous keyword is cancelled before paging
            // restarts at 1 and load-more is re-enabled.
            ZHttp.cancelRequest(requestTag[1]);
            zRecyclerView.setNoMore(false);
            // 0 表示刷新
            getDataFromServer(0, searchText);
            KeyBoardUtil.closeKeybord(v.getContext(), v);
        } else {
            ToastUtil.toastShort("搜索关键字不能为空.");
        }
    }

    public void getDataFromServer(final int status, String searchKey) {
        String oemId = "";

        requestTag[1] = NewEBranchApiMgr.getOrgLifeList(oemId, searchKey, mPage, new ZResponse<OrgLifeNewsListReply>(OrgLifeNewsListReply.class) {
            @Override
            public void onSuccess(Response response, OrgLifeNewsListReply result) {
                setDataToRecyclerView(result.data, status == 0);
                // Example: if the first reply leaves 10 items in the adapter and count is 25, then
                // 10 < 25, so mPage becomes 2. Once the adapter holds 25, load-more is switched
                // off and mPage stays put.
                if (mRecyclerViewAdapter.getItemCount() >= result.count)
                    zRecyclerView.setNoMore(true);
                else
                    mPage++;
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // On failure the list is still updated, with null data in the same refresh or
                // append mode.
                setDataToRecyclerView(null, status == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // This runs after both success and error, ending the loading indicator either way.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    public void setDataToRecyclerView(List<OrgLifeNewsListReply.OrgLifeNewsBean> datas, boolean refresh) {
        // The adapter and its click handler are created once, on the first reply.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchOrgListNewsAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View view, int position, OrgLifeNewsListReply.OrgLifeNewsBean entity) {
                    // Only id and type are passed; the detail screen reads id as required, uses
                    // type as its title and defaults actionAllowed to true.
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewEBranchOrgDetailActivity.class);
                    intent.putExtra("id", entity.meetingId);
                    intent.putExtra("type", "组织生活详情");
                    startActivity(intent);
                }
            });
        }

        // A search reply replaces the list, while a load-more reply is appended after the current
        // items.
        if (refresh) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }

}
