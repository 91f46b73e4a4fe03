/*
 * Lists topic items page by page in a pull-to-refresh recycler view. A refresh resets the page
 * cursor to "1" and replaces the adapter data, while load more requests the page the cursor
 * currently names and appends the results. Each successful reply either moves the cursor to the
 * server's next page or marks the list as finished when that value is "-1". The spinner is stopped
 * after every request, whatever its outcome.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectListReply;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchCourseResourceChapterAdapter;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class NewEBranchCourseResourceChapterFragment extends BaseFragment {
    private ZRecyclerView zRecyclerView;
    /**
     * Page cursor used in the request query. It only changes on a successful reply or on a
     * refresh, so a failed load-more retries the same page.
     */
    private String mPage = "1";
    private NewEBranchCourseResourceChapterAdapter mRecyclerViewAdapter;

    public static NewEBranchCourseResourceChapterFragment newInstance() {

        Bundle bundle = new Bundle();
        NewEBranchCourseResourceChapterFragment fragment = new NewEBranchCourseResourceChapterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = "1";
                // Clears any earlier no-more state so that load more works again after a refresh.
                zRecyclerView.setNoMore(false);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_courseresource_chapter;
    }

    @Override
    protected void lazyLoad(Bundle savedInstanceState) {
        zRecyclerView.refreshWithPull();
    }


    // mPullMode: 0 refreshes the list, 1 appends the next page
    public void getDataFromServer(final int mPullMode){
        HttpHeaderUtil.get("http://www.branch.example/app/topiclist.jspx?page=" + mPage
                , new ZResponse<SpecialSubjectListReply>(SpecialSubjectListReply.class) {
                    @Override
                    public void onSuccess(Response response, SpecialSubjectListReply resObj) {
                        setDataToRecyclerView(resObj.list_data, mPullMode == 0 ? true : false);
                        if ("-1".equals(resObj.next_page)) {
                            zRecyclerView.setNoMore(true);
                        } else {
                            mPage = resObj.next_page;
                        }
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        super.onError(ret, msg);
                        // On error a refresh replaces the list with null and a load-more appends
                        // null, so what the adapter then shows depends on how it handles null.
                        setDataToRecyclerView(null, mPullMode == 0 ? true : false);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        zRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }


    /**
     * The adapter is created on the first delivery, including an error delivery, and is reused
     * from then on.
     */
    public void setDataToRecyclerView(List<SpecialSubjectBean> mDatas, boolean isRefresh) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchCourseResourceChapterAdapter(this);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SpecialSubjectBean>() {
                @Override
                public void onItemClick(View itemView, int position, SpecialSubjectBean bean) {

                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(mDatas);
        } else {
            mRecyclerViewAdapter.addDatas(mDatas);
        }
    }


}
