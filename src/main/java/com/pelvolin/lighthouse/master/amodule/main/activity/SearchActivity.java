/*
 * Searches news by keyword and pages the results into a ZRecyclerView. search starts a new query
 * at page "1". getDataFromServer posts the keyword, the page and the optional modeId. Its reply
 * either replaces or extends the list, and either stores the next page or marks the end. Load-more
 * repeats the last submitted keyword with the stored page, so mPage and searchText are shared
 * state between a new search and paging. Tapping an item opens it through NewsSkipUtil.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListSiteAdapter;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.SearchNewsApply;
import com.pelvolin.lighthouse.master.http.entity.SearchNewsReply;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 搜索界面
 */
@ActivityParam(isShowToolBar=false)
public class SearchActivity extends BaseActivity {
    private ImageView ivReturn;
    private TextView tvSearch;
    private ZEditTextWithClear etSearch;

    private ZRecyclerView zRecyclerView;

    private NewsListSiteAdapter mRecyclerViewAdapter;

    /**
     * The page to request next, kept as the string sent to the server. It is reset to "1" by each
     * new search and replaced by next_page from each reply.
     */
    private String mPage = "1";
    private String modeId;
    /**
     * The last submitted keyword. Load-more reuses it, so text edited in the box after a search
     * does not change paging.
     */
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        modeId = getIntent().getStringExtra("data");//视频页传入"6", 只搜索视频
        resizeHeaderLayout();
        initData();
    }

    //---------------------------------------------------------------------------------------------

    private void resizeHeaderLayout() {
        // The header gets top padding equal to the status-bar height and grows by the same amount,
        // so its content keeps its height below the bar. A 48 px header with a 24 px bar becomes
        // 72 px with 24 px padding.
        RelativeLayout headerLayout = (RelativeLayout) getView(R.id.rl_header);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        headerLayout.setPadding(0, statusBarHeight, 0, 0);
        headerLayout.getLayoutParams().height += statusBarHeight;
    }

    private void initData() {
        etSearch = ((ZEditTextWithClear) getView(R.id.et_search));
        ivReturn = (ImageView) getView(R.id.tv_return);
        tvSearch = (TextView) getView(R.id.tv_search);

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(v);
            }
        });

        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        // Pull-to-refresh is off, and paging uses load-more only.
        zRecyclerView.setIsRefreshEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // type 1 appends the next page to the list for the stored keyword.
                getDataFromServer(1, searchText);
            }
        });

        // The keyboard's search action runs the same search as the button. Returning true consumes
        // the action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    return true;
                }
                return false;
            }
        });
    }

    private void search(View v) {
        String keyword = etSearch.getText().toString();
        // Only an empty keyword is rejected; a keyword of spaces passes, since only the length is
        // checked.
        if (keyword.length() > 0) {
            searchText = keyword;
            mPage = "1";
            // Clears the previous query's no-more state, so load-more works again for the new
            // keyword.
            zRecyclerView.setNoMore(false);
            getDataFromServer(0, searchText);
            KeyBoardUtil.closeKeybord(v.getContext(), v);
        } else {
            ToastUtil.toastShort("搜索关键字不能为空.");
        }
    }

    /**
     * type 0 is a new search, which replaces the list and toasts when there are no results. Any
     * other type appends. modeId is sent only when the activity was launched with one.
     */
    private void getDataFromServer(final int type, String search_text) {
        SearchNewsApply apply = new SearchNewsApply();
        if (modeId != null) {
            apply.modeId = modeId;
        }
        apply.page = mPage;
        apply.search_text = search_text;
        HttpHeaderUtil.post("http://www.portal.example/app/search.jspx", apply, new ZResponse<SearchNewsReply>(SearchNewsReply.class, mActivity, "正在查询……") {
            @Override
            public void onSuccess(Response call, SearchNewsReply response) {
                if (type == 0 && (response.list_data == null || response.list_data.size() == 0)) {
                    ToastUtil.toastShort("搜索结果为空");
                }
                setDataToRecyclerView(response.list_data, type == 0);
                // "-1" marks the last page
                if ("-1".equals(response.next_page)) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage = response.next_page;
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                super.onError(error_code, msg);
                // On error, a new search passes null to setDatas to replace the list, and a
                // load-more passes null to addDatas.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the load-more indicator once the request has finished.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The adapter and its click listener are created on the first result. isClear chooses between
     * replacing and appending the list.
     */
    private void setDataToRecyclerView(List<NewsBean> news, boolean isClear) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewsListSiteAdapter(this, false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean bean) {
                    NewsSkipUtil.skip(mActivity, bean);
                }
            });
        }

        if (isClear) {
            mRecyclerViewAdapter.setDatas(news);
        } else {
            mRecyclerViewAdapter.addDatas(news);
        }
    }
}
