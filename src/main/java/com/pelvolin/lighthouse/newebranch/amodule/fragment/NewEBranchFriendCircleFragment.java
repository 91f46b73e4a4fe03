/*
 * Lists friend-circle news items in a pull-to-refresh recycler with paging. A pull refresh resets
 * the page counter to 1 and re-enables load-more; load-more requests the current page. Both go
 * through requestCourseResources, whose callback replaces or appends items and advances mPage only
 * while fewer items than the server's total are shown. onFinished ends the pull state. The adapter
 * is created on the first response, whether success or error, and both lazyLoad and the public
 * load method start a refresh by triggering the recycler's pull.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchFriendsCricleAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchFriendsCircleReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class NewEBranchFriendCircleFragment extends BaseFragment {
    private ZRecyclerView zRecyclerView;

    private NewEBranchFriendsCricleAdapter mRecyclerViewAdapter;

    /**
     * 1-based number of the next page to request; reset to 1 on refresh.
     */
    private int    mPage     = 1;
    /**
     * Kept as a string because it is concatenated straight into the query: 10 items per page.
     */
    private String pageSize = "" + 10;

    public static NewEBranchFriendCircleFragment newInstance() {
        Bundle                           args     = new Bundle();
        NewEBranchFriendCircleFragment fragment = new NewEBranchFriendCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_firend_circle;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Finishes the activity only when hosted by NewEBranchContainerActivity; in any other host
        // the click does nothing.
        getView(R.id.iv_back).setOnClickListener((v) -> {
            if (getActivity() instanceof NewEBranchContainerActivity) {
                getActivity().finish();
            }
        });

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Reset before requesting, so a refresh after the list was exhausted can page
                // forward again.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                // Type 0 means refresh (replace the list) and 1 means load-more (append); the
                // callback reads this as type == 0.
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });

        super.createView(savedInstanceState);
    }

    /**
     * Entry point for the host to force a refresh; the null check covers calls made before
     * createView has bound the recycler.
     */
    public void load() {
        if (zRecyclerView != null) {
            zRecyclerView.refreshWithPull();
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        zRecyclerView.refreshWithPull();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks any pending pull or load as complete, so the recycler is not left mid-load after
        // the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * 请求好友圈信息
     */
    public void requestCourseResources(int type) {
        // The page number is read from mPage when the request is built, so the first refresh asks
        // for page=1&pageSize=10.
        HttpHeaderUtil.get("http://www.portal.example/app/eBanchpage.jspx?channelId=1000634&page="+mPage+ "&pageSize=" + pageSize,
                new ZResponse<NewEBranchFriendsCircleReply>(NewEBranchFriendsCircleReply.class) {
                    @Override
                    public void onSuccess(Response response, NewEBranchFriendsCircleReply reply) {
                        setDataToRecyclerView(reply.list_data, type == 0);
                        // Example: with totalcount 25, pages 1 and 2 leave 20 items, so mPage
                        // becomes 3; page 3 brings the list to 25 >= 25, no-more is set, and mPage
                        // stays at 3.
                        if (mRecyclerViewAdapter.getItemCount() >= reply.totalcount) {
                            zRecyclerView.setNoMore(true, 20, mRecyclerViewAdapter.getDatas());
                        } else {
                            mPage++;
                        }
                    }

                    @Override
                    public void onError(int code, String error_msg) {
                        super.onError(code, error_msg);
                        // On error, a refresh hands null to setDatas while a load-more appends
                        // null; mPage is unchanged, so the next load-more retries the same page.
                        setDataToRecyclerView(null, type == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        zRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Creates and attaches the adapter and its click listener on the first call only; later calls
     * reuse it.
     */
    public void setDataToRecyclerView(List<NewsBean> datas, boolean isRefresh) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchFriendsCricleAdapter(this,false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View itemView, int position, NewsBean item) {
                    // Items whose id is "-10001" are not opened on click.
                    if (!"-10001".equals(item.id)) {
                        NewsSkipUtil.skip(mActivity, item);
                    }
                }
            });
        }
        // true replaces the whole list (refresh); false appends the page (load-more).
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }
}
