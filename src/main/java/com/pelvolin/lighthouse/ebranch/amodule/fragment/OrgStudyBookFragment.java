/*
 * Shows a paged list of recommended books in a pull-to-refresh list and opens a detail screen when
 * a book is tapped. createView wires the refresh and load-more callbacks, lazyLoad starts the
 * first load, and both callbacks go through requestCourseResources, which fetches page mPage and
 * hands the reply to setDataToRecyclerView. mPage is the shared paging state: a refresh resets it
 * to 1, and each successful page that still leaves items unloaded advances it. The tag of the
 * latest request is kept so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgStudyBookDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgStudyBookAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyBookListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 支部学习--好书荐读
 */
public class OrgStudyBookFragment extends BaseFragment {

    private ZRecyclerView mRecyclerView;
    private OrgStudyBookAdapter mRecyclerViewAdapter;
    private ArrayList<StudyMaterialListReply.DataBean> listData = new ArrayList<>();
    /**
     * Next page number to request; a refresh sets it back to 1.
     */
    private int mPage = 1;
    /**
     * Only slot 0 is used; each new request overwrites it, so only the latest request's tag is
     * kept for cancelling.
     */
    private String[] requestTag = new String[1];

    public static OrgStudyBookFragment newInstance(String type) {
        Bundle args = new Bundle();

        OrgStudyBookFragment fragment = new OrgStudyBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any refresh or load-more indicator still showing when the fragment stops.
        mRecyclerView.setPullLoadMoreCompleted();
    }


    @Override
    public void onDestroy() {
        // Cancels the latest request by its tag before the fragment is torn down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        mRecyclerView.setIsProceeConflict(true);
        mRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        mRecyclerView.setIsShowNoMore(false);

        mRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the no-more flag lets load-more work again after
                // an earlier load reached the end.
                mPage = 1;
                mRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // Requests the current mPage, which the last successful reply has already
                // advanced, and appends the result.
                requestCourseResources(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts the first load through the list's pull-refresh, the same path a user refresh
        // takes.
        mRecyclerView.refreshWithPull();

    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    /**
     * type 0 replaces the list (refresh) and any other value appends (load more).
     */
    public void requestCourseResources(final int type) {
        requestTag[0] = EBranchApiMgr.getStudyBookList(mPage, new ZResponse<StudyBookListReply>
                (StudyBookListReply.class) {
            @Override
            public void onSuccess(Response response, StudyBookListReply reply) {
                setDataToRecyclerView(reply.data, type == 0);
                // Compares the adapter's total against the server's count. For example, with 20
                // items shown and count 25, mPage advances; once 25 are shown, no-more is set and
                // mPage stays put.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {//已加载全部数据
                    mRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }


            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // mPage is not advanced on error, so the next load-more asks for the same page
                // again.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request is over.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<StudyBookListReply.DataBean> list, boolean isRefresh) {
        // The adapter is created on the first reply, so it is null until then; onSuccess reads its
        // item count only after this call has run.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new OrgStudyBookAdapter();
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudyBookListReply
                    .DataBean>() {
                @Override
                public void onItemClick(View itemView, int position, StudyBookListReply.DataBean item) {
                    Intent intent = new Intent(mActivity,OrgStudyBookDetailActivity.class);
                    // The detail screen receives the book's id and creation time as extras.
                    intent.putExtra("bookId", item.bookId);
                    intent.putExtra("createTime", item.createTime);
                    mActivity.startActivity(intent);

                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    /**
     * Lets the parent reload this list from page 1.
     */
    public void refreshFragmentData(){
        mRecyclerView.refreshWithPull();
    }

}
