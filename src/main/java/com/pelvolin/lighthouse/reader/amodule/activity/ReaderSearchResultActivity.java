/*
 * Shows paged search results for the keyword and resource type passed in the bundle, and saves the
 * keyword to the search history database before the first request. The recycler's load-more
 * callback drives paging by calling requestData with the current page token. Each successful reply
 * appends its list to the adapter and then either advances the token or marks the list as ended.
 * Tapping a result opens the newspaper screen or the page reader, depending on the item's resource
 * type.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistory;
import com.pelvolin.lighthouse.reader.http.entity.ReadeSearchReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecycleViewDivider;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 电子阅读的搜索结果
 */
public class ReaderSearchResultActivity extends BaseActivity {

    private ZRecyclerView recyclerView;
    private ResourceListAdapter recyclerAdapter;

    private String keyWord;
    /**
     * Page token sent with each search. It starts at "1" and is replaced by the server's next_page
     * after every reply that still has more results.
     */
    private String mPage = "1";
    private int resourceType;
    /**
     * Tag of the most recent search request, kept so onDestroy can cancel it. Each new page
     * request overwrites it.
     */
    private String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_search_result);

        setToolbarTitle("搜索结果");
        keyWord = mBundle.getString("data");
        resourceType = mBundle.getInt("type");

        // A missing keyword closes the screen before any view or request is set up. A missing type
        // simply reads as 0 from getInt.
        if (keyWord == null) {
            ToastUtil.toastShort("数据传递错误！");
            finish();
            return;
        }

        initRes();
        initData();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }


    private void initRes() {
        recyclerView = (ZRecyclerView) getView(R.id.recyclerview);
        // Pull-to-refresh is turned off, so only load-more drives paging here.
        recyclerView.setIsRefreshEnabled(false);
        recyclerView.setIsShowNoMore(false);
        recyclerView.addItemDecoration(new ZRecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.bg_color)));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                requestData();
            }
        });
    }

    private void initData() {
        ReaderSearchHistory history = new ReaderSearchHistory();
        history.setKey(keyWord);
        history.setTimestamp(System.currentTimeMillis());
        // The keyword is saved with the current time each time this screen opens, before the first
        // search is sent.
        DaoManager.getDaoHelper().insertOrReplaceObject(history);

        requestData();
    }

    private void requestData() {
        requestTag = ReaderApiMgr.requestSearch(resourceType, keyWord, mPage, new ZResponse<ReadeSearchReply>(ReadeSearchReply.class, mActivity, "正在查询……") {
            @Override
            public void onSuccess(Response response, ReadeSearchReply readeSearchReply) {

                // The empty-result toast appears only for the first page. An empty later page just
                // appends nothing.
                if ("1".equals(mPage) && (readeSearchReply.list_data == null || readeSearchReply.list_data.size() == 0)) {
                    ToastUtil.toastShort("搜索结果为空");
                }
                setUpAdapterData(readeSearchReply.list_data);

                // A next_page of "-1" ends paging and leaves mPage unchanged. Any other value
                // becomes the token for the next load-more; for example, a reply with next_page
                // "2" makes the next scroll request page 2.
                if ("-1".equals(readeSearchReply.next_page)) {
                    recyclerView.setNoMore(true);
                } else {
                    mPage = readeSearchReply.next_page;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and failure, so the load-more spinner stops either way.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    private void setUpAdapterData(ArrayList<ReaderResourceInfo> list_data) {

        // The adapter and its click handler are created on the first reply only. Later pages go
        // through addDatas, so results accumulate.
        if (recyclerAdapter == null) {
            recyclerAdapter = new ResourceListAdapter(0);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo data) {
                    if (data.resourceType == 2) { //报纸，跳入报纸详情
                        Intent intent = new Intent(mActivity, ReaderNewspaperActivity.class);
                        intent.putExtra("resourceInfo", data);
                        startActivity(intent);
                    } else {
                        // Every resource type other than 2 goes to the page reader. Both screens
                        // receive the whole item as the resourceInfo extra.
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", data);
                        startActivity(intent);
                    }
                }
            });
        }
        recyclerAdapter.addDatas(list_data);
    }
}
