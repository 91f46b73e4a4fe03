/*
 * Searches the same open-public announcement list by keyword, on a screen with its own header
 * instead of the toolbar. A search starts from the search text button or the keyboard search
 * action. It needs non-empty text, stores that text in searchText, resets paging, cancels the
 * previous request and loads page 1, replacing the results. Pull-to-refresh is turned off and its
 * callback only ends the indicator, while load-more repeats the stored query for the next page.
 * The paging and the adapter work as on the list screen: mPage advances until the adapter holds
 * entity.count items.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOpenPublicListAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.OpenPublicReply;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * With the toolbar hidden, the layout supplies the header with its return and search controls.
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchOpenPublicSearchActivity extends BaseActivity {
    private ZEditTextWithClear etSearch;
    private ImageView          ivReturn;
    private TextView           tvSearch;
    /**
     * Last submitted query; load-more reuses it, so text typed after a search has no effect on
     * further pages until search is pressed again.
     */
    private String             searchText;
    private ZRecyclerView      zRecyclerView;
    /**
     * Next page to request for searchText; reset to 1 by each new search.
     */
    private int                mPage = 1;
    private NewEBranchOpenPublicListAdapter mRecyclerViewAdapter;
    /**
     * Only slot 1 is written; it holds the tag of the latest request, so a new search can cancel
     * the one before it.
     */
    private String[]           requestTag = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_life_search);
        resizeHeaderLayout();
        initData();
    }

    //头部布局加上状态栏高度的顶部内边距，并相应增加布局高度
    private void resizeHeaderLayout() {
        RelativeLayout rl_header = (RelativeLayout) getView(R.id.rl_header);
        // Example: a 48 px header with a 24 px status bar becomes 72 px tall, and its content
        // starts 24 px down.
        int headerHigh = ScreenUtil.getStatusBarHeight(this);
        rl_header.setPadding(0, headerHigh, 0, 0);
        rl_header.getLayoutParams().height += headerHigh;
    }

    private void initData() {
        etSearch = (ZEditTextWithClear) getView(R.id.et_search);
        ivReturn = (ImageView) getView(R.id.tv_return);
        tvSearch = (TextView) getView(R.id.tv_search);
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

        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        // Results come only from searches, so the pull gesture is turned off.
        zRecyclerView.setIsRefreshEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setEmptyView(NewEBranchOpenPublicSearchActivity.this, R.layout.view_pullrecycler_empty);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // If a refresh ever fires, it only completes the indicator and leaves the results
                // as they are.
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // type 1 appends the next page of the current query.
                getDataFromServer(1, searchText);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning true consumes it,
                // while other actions return false and are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    return true;
                }
                return false;
            }
        });
    }

    private void search(View v) {
        String str = etSearch.getText().toString();
        // Empty text only shows a toast; the current results, searchText and mPage stay as they
        // were.
        if (str.length() > 0) {
            searchText = str;
            mPage = 1;
            // Clearing no-more re-enables load-more when a previous query had already reached its
            // end.
            zRecyclerView.setNoMore(false);
            // Cancels the previous query's request before the new one is sent, so results for two
            // queries are not mixed in one list.
            ZHttp.cancelRequest(requestTag[1]);
            getDataFromServer(0, searchText);
            //隐藏键盘
            KeyBoardUtil.closeKeybord(v.getContext(), v);

        } else {
            ToastUtil.toastShort("搜索关键字不能为空.");
        }
    }

    public void getDataFromServer(final int type, String keywords) {
        // Same contract as on the list screen: type 0 replaces and type 1 appends, and the new tag
        // overwrites slot 1.
        requestTag[1] = NewEBranchApiMgr.getOpenpublicList(mPage,keywords,
                                                           new ZResponse<OpenPublicReply>(OpenPublicReply.class) {
                                                               @Override
                                                               public void onSuccess(Response response, OpenPublicReply entity) {
                                                                   setDataToRecyclerView(entity.data, type == 0);
                                                                   // A query with no matches returns count 0; the
                                                                   // adapter's 0 items already meet it, so no-more is
                                                                   // set at once and load-more stops.
                                                                   if (mRecyclerViewAdapter.getItemCount() >= entity.count) {
                                                                       zRecyclerView.setNoMore(true);
                                                                   } else {
                                                                       mPage++;
                                                                   }
                                                               }

                                                               @Override
                                                               public void onError(int code, String desc) {
                                                                   super.onError(code, desc);
                                                                   // On error, a new search (type 0) passes null to
                                                                   // replace its results, and mPage stays put, so a
                                                                   // load-more retries the same page.
                                                                   setDataToRecyclerView(null, type == 0);
                                                               }

                                                               @Override
                                                               public void onFinished() {
                                                                   super.onFinished();
                                                                   zRecyclerView.setPullLoadMoreCompleted();
                                                               }
                                                           });
    }

    public void setDataToRecyclerView(List<OpenPublicReply.DataBean> datas, boolean isClear) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchOpenPublicListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OpenPublicReply.DataBean>() {
                @Override
                public void onItemClick(View convertView, int position, OpenPublicReply.DataBean data) {
                    // Clicks on rows without an announcementId do nothing; for the rest, the row
                    // is marked with status 1 and the detail screen opens with the id and type
                    // "0".
                    if (!TextUtils.isEmpty(data.announcementId)) {
                        data.status = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", data.announcementId);
                        bundle.putString("type","0");
                        ActivityUtil.startActivity(mActivity, NewEBranchAnnouncementDetailActivity.class, "data",
                                                   bundle);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        if (isClear) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }
}
