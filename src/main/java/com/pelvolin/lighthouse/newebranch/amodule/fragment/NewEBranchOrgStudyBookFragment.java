/*
 * Shows a paged, pull-to-refresh list of study books, each opening a detail screen when tapped.
 * createView wires refresh and load-more to requestCourseResources. lazyLoad and
 * refreshFragmentData start a pull refresh. Replies go to setDataToRecyclerView, which replaces or
 * appends rows. mPage advances only after a successful reply that still leaves rows to fetch, and
 * pending requests are cancelled by tag in onDestroy.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgStudyBookDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgStudyBookAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyBookListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class NewEBranchOrgStudyBookFragment extends BaseFragment {
    private ZRecyclerView                zRecyclerView;
    private NewEBranchOrgStudyBookAdapter    mRecyclerViewAdapter;
    private ArrayList<StudyMaterialListReply.DataBean> listData = new ArrayList<>();
    /**
     * Page to request next: reset to 1 on refresh and advanced in onSuccess while more rows
     * remain.
     */
    private int                          mPage     = 1;
    /**
     * Tags passed to ZHttp.cancelRequest in onDestroy; requestCourseResources stores its tag in
     * slot 0.
     */
    private String[]                     requestTag     = new String[1];

    public static NewEBranchOrgStudyBookFragment newInstance(String parentId) {
        Bundle bundle = new Bundle();
        NewEBranchOrgStudyBookFragment fragment = new NewEBranchOrgStudyBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still showing when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {

        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);
        // Refresh resets the page to 1 and clears the no-more flag before a type-0 request.
        // Load-more asks for mPage as it stands, already advanced by the previous successful
        // reply.
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {//支持下拉刷新
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {//支持上拉加载更多
                requestCourseResources(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        zRecyclerView.refreshWithPull();
    }

    /**
     * type 0 replaces the list and any other value appends to it; the tag is saved for
     * cancellation in onDestroy.
     */
    public void requestCourseResources(final int type) {

        requestTag[0] = NewEBranchApiMgr.getStudyBookList(mPage,new ZResponse<StudyBookListReply>(StudyBookListReply.class) {

            @Override
            public void onSuccess(Response response, StudyBookListReply reply) {

                setDataToRecyclerView(reply.data, type == 0);
                // If a refresh returns 10 of 30 rows, mPage goes from 1 to 2, so the next
                // load-more fetches page 2. Once the adapter holds 30 rows, no-more is set and
                // mPage stays unchanged.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // mPage is not advanced on error, so the next load-more retries the same page; a
                // failed refresh passes null to setDatas.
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
     * Creates the adapter and click listener on the first reply only. isFirst selects setDatas
     * (replace) or addDatas (append).
     */
    public void setDataToRecyclerView(List<StudyBookListReply.DataBean> list, boolean isFirst) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchOrgStudyBookAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudyBookListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, StudyBookListReply.DataBean s) {

                    Intent intent = new Intent(mActivity, NewEBranchOrgStudyBookDetailActivity.class);
                    // The detail screen gets the book's id and creation time as extras.
                    intent.putExtra("bookId", s.bookId);
                    intent.putExtra("createTime", s.createTime);

                    mActivity.startActivity(intent);
                }
            });
        }
        if (isFirst) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    /**
     * Public hook to reload from the first page; it starts the same pull refresh as lazyLoad.
     */
    public void refreshFragmentData(){
        zRecyclerView.refreshWithPull();
    }

}
