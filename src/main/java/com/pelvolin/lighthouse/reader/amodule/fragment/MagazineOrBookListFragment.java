/*
 * Loads a magazine or book list of the type given by number from ReaderApiMgr and shows it in a
 * pull-to-refresh ZRecyclerView. lazyLoad starts the first fetch as a pull refresh, and pull
 * refresh and load more both send the same request, since only number is passed. The latest
 * request's tag is kept so that onDestroy can cancel it. Each response either fills the adapter,
 * which is created once on first data, or on error hands it null.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.reader.amodule.adapter.MagazineOrBookListAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.MagazineOrBookListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 期刊（杂志）和书籍列表页
 */
public class MagazineOrBookListFragment extends BaseFragment {
    private int number;//列表类型，随请求和适配器传递
    /**
     * Holds only the tag of the most recent request, because each fetch overwrites it, so
     * onDestroy cancels just that one.
     */
    private String[] requestTag = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here from the arguments that newInstance sets; the same value goes into every
        // request and into the adapter.
        number = getArguments().getInt("number");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator still running when the page stops, because its
        // request may not finish while hidden.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    public static MagazineOrBookListFragment newInstance(int number) {
        Bundle args = new Bundle();
        args.putInt("number", number);
        MagazineOrBookListFragment fragment = new MagazineOrBookListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ZRecyclerView zRecyclerView;
    private MagazineOrBookListAdapter mRecyclerViewAdapter;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        //设置空白提示View
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Both gestures clear the no-more state and resend the same list request for
                // number.
                zRecyclerView.setNoMore(false);
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                zRecyclerView.setNoMore(false);
                getDataFromServer();
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        //以下拉刷新方式加载数据
        zRecyclerView.refreshWithPull();
    }

    public void getDataFromServer() {
        requestTag[0] = ReaderApiMgr.requestMagazineOrBookList(number, new ZResponse<MagazineOrBookListReply>(MagazineOrBookListReply.class) {
            @Override
            public void onSuccess(Response response, MagazineOrBookListReply content) {
                // An empty or missing list leaves the current rows as they are, while the error
                // path below passes null instead.
                if (content.list_data != null && content.list_data.size() > 0) {
                    setDataToRecyclerView(content.list_data);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error and ends the refresh or load-more indicator either
                // way.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<MagazineOrBookListReply.ListDataBean> data) {
        // The adapter is built and attached on the first result only, including an error result,
        // and later results just replace its data through setDatas.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new MagazineOrBookListAdapter(this, mActivity, number);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        mRecyclerViewAdapter.setDatas(data);
    }

    public void refreshList() {
        zRecyclerView.refresh();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_magazine_or_book_list;
    }


}
