/*
 * Searches service meetings by keyword and pages the results into a list, and tapping a row opens
 * that meeting's detail screen. A search, from the search button or the keyboard's search action,
 * stores the keyword, resets page to 1 and requests the first page. Scrolling to the bottom
 * increments page and requests the next page with the same keyword. The page counter and
 * searchText must stay in step with what the list shows, so a failed load-more rolls page back.
 * The adapter is created lazily by the first response, whether that response succeeds or fails.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgListNewsAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * With the base toolbar turned off, the layout's own header row stands in for it and is pushed
 * below the status bar in resizeHeaderLayout.
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchServiceSearchActivity extends BaseActivity {

    private ZEditTextWithClear etSearch;
    private ImageView ivReturn;
    private TextView tvSearch;
    private ZRecyclerView zRecyclerView;


    /**
     * One-based page number sent as pageNo. It is reset to 1 by each new search and incremented
     * before each load-more.
     */
    private int page = 1;

    /**
     * Stays null until the first response reaches setDataToRecyclerView, which creates it together
     * with its item click handler.
     */
    private NewEBranchOrgListNewsAdapter mRecyclerViewAdapter;
    /**
     * Only index 1 is used here. It holds the tag of the latest list request so that a new search
     * can cancel it.
     */
    private String[] requestTag = new String[2];
    /**
     * The last non-empty keyword. Load-more reuses it, so later pages match the first page even if
     * the text box has been edited since.
     */
    private String searchText;
    private String modeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_search);

        resizeHeaderLayout();
        initData();
    }

    private void resizeHeaderLayout() {
        RelativeLayout headerLayout = (RelativeLayout) getView(R.id.rl_header);

        // Padding the top and growing the height by the same amount keeps the original content
        // area, e.g. a 120px header under a 60px status bar becomes 180px with its content in the
        // lower 120px.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        headerLayout.setPadding(0, statusBarHeight, 0, 0);
        headerLayout.getLayoutParams().height += statusBarHeight;
    }

    private void initData() {
        etSearch = (ZEditTextWithClear) getView(R.id.et_search);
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

        // Pull-to-refresh is off, so in practice new searches come only from search() and the list
        // only grows through load-more.
        zRecyclerView.setIsRefreshEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setEmptyView(this, R.layout.view_pullrecycler_empty);

        //刷新与加载更多
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                zRecyclerView.setNoMore(false);
                getDataFromServer(0, searchText);
            }

            @Override
            public void onLoadMore() {
                page++;
                getDataFromServer(1, searchText);
            }
        });

        //搜索键监听事件
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it, while
                // any other action returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    return true;
                }
                return false;
            }
        });

    }

    //开启搜索
    private void search(View v) {
        String inputData = etSearch.getText().toString();
        // On empty input a toast is shown, and the current results, keyword and page are left
        // untouched.
        if (inputData.length() > 0) {
            searchText = inputData;
            page = 1;
            zRecyclerView.setNoMore(false);
            // Cancels any request still in flight, so a late reply for the old keyword cannot
            // overwrite or append to the new results.
            ZHttp.cancelRequest(requestTag[1]);
            getDataFromServer(0, searchText);
            KeyBoardUtil.closeKeybord(v.getContext(), v);
        } else {
            ToastUtil.toastShort("搜索关键字不能为空.");
        }
    }

    /**
     * @param type 0 刷新，1 加载更多
     */
    public void getDataFromServer(final int type, final String meetingName) {
        String url = "http://branch.example/native/app/serviceMeeting/list";
        Map<String, String> map = new HashMap<>();
        // pageSize is fixed at 10. Paging relies on the total count from the reply rather than on
        // the page size.
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        map.put("orgCode", UserMgr.getOrgCode() + "");
        map.put("branchId", UserMgr.getOrgId() + "");
        map.put("meetingName", "" + meetingName);
        map.put("identity", "0");
        map.put("classificationType", "");

        // The tag is kept so the next search can cancel this request.
        this.requestTag[1] = HttpHeaderUtil.postJson(url, map, new ZResponse<OrgLifeNewsListReply>(OrgLifeNewsListReply.class) {
            @Override
            public void onSuccess(Response response, OrgLifeNewsListReply resObj) {
                // Type 0 replaces the list and type 1 appends to it.
                setDataToRecyclerView(resObj.data, type == 0);
                // Stops paging once the shown rows reach the server's total, e.g. with count 23,
                // pages 1–3 give 10+10+3 rows and no further load-more happens.
                if (mRecyclerViewAdapter.getItemCount() >= resObj.count) {
                    zRecyclerView.setNoMore(true);  //已经全部加载完毕，显示"没有更多了"
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Rolls page back so the next load-more asks for the same page again instead of
                // skipping it.
                if (type == 1) {
                    page--;
                }
                // Still calls into the list with no data, so the adapter and its click handler
                // exist even when the first request fails.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, ending the loading indicator either way.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates the adapter on first use, then replaces its data when toClear is true (new search)
     * or appends to it otherwise (load-more).
     */
    public void setDataToRecyclerView(List<OrgLifeNewsListReply.OrgLifeNewsBean> mlist, boolean toClear) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchOrgListNewsAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View holder, int position, OrgLifeNewsListReply.OrgLifeNewsBean data) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewEBranchServiceDetailActivity.class);
                    // The detail screen receives the meeting's meetingId as "id" and a fixed title
                    // string as "type".
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "服务活动详情");
                    startActivity(intent);
                }
            });
        }

        if (toClear) {
            mRecyclerViewAdapter.setDatas(mlist);
        } else {
            mRecyclerViewAdapter.addDatas(mlist);
        }
    }
}
