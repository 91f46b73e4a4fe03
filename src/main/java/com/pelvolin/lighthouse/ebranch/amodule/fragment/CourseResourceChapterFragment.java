/*
 * Shows a paged list of subject entries, with pull to refresh and load more. A refresh resets the
 * page cursor to "1" and replaces the list. Load more requests the cursor's page and appends the
 * results. Each reply supplies the next page value, and "-1" marks the end.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.CourseResourceChapterAdapter;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class CourseResourceChapterFragment extends BaseFragment {
    private ZRecyclerView zRecyclerView;
    private CourseResourceChapterAdapter mRecyclerViewAdapter;
    /**
     * Page cursor for the next request, stored exactly as received in the reply's next_page field.
     */
    private String mPage = "1";

    public static CourseResourceChapterFragment newInstance() {
        Bundle bundle = new Bundle();
        CourseResourceChapterFragment fragment = new CourseResourceChapterFragment();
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
                // The cursor is reset and the end marker cleared before refetching the first page;
                // otherwise a list that had reached its end could not page again.
                mPage = "1";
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
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        zRecyclerView.refreshWithPull();
    }

    /**
     * Type 0 replaces the list and any other value appends. The URL uses mPage as it stands at
     * call time.
     */
    public void getDataFromServer(final int type) {
        String url = "http://www.portal.example/app/topiclist.jspx?page=" + mPage;
        HttpHeaderUtil.get(url, new ZResponse<SpecialSubjectListReply>(SpecialSubjectListReply.class) {
            @Override
            public void onSuccess(Response response, SpecialSubjectListReply reply) {
                setDataToRecyclerView(reply.list_data, type == 0);
                // "-1" means there is no further page: no-more is set and mPage keeps its last
                // value until a refresh resets it. Any other value becomes the cursor, so
                // next_page "3" makes the next load more request page 3.
                if ("-1".equals(reply.next_page)) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed refresh sets the list to null. A failed load more passes null to
                // addDatas and leaves mPage unchanged, so the next load more asks for the same
                // page again.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the indicator stops either way.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<SpecialSubjectBean> datas, boolean isRefresh) {
        // The adapter and its item click listener are created once, on the first reply or failure.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new CourseResourceChapterAdapter(this);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SpecialSubjectBean>() {
                @Override
                public void onItemClick(View view, int position, SpecialSubjectBean data) {
                }
            });
        }

        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_courseresource_chapter;
    }
}
