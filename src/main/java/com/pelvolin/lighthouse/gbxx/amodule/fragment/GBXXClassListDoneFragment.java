/*
 * Shows the finished-class tab as a pull-to-refresh, load-more list. Pull and load-more events
 * call requestClassList with type 0 or 1, and each reply goes through setDataToRecyclerView, which
 * builds the adapter on first use and then replaces or appends rows. onSuccess then compares the
 * row count with the server's total and either stops paging or advances mPage. mPage is shared
 * state: a refresh resets it to 1 and each success that is still short of the total moves it
 * forward. lazyLoad starts the first load by triggering a pull refresh.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXClassListDoingAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * @description 课堂列表 - 已完成
 */

public class GBXXClassListDoneFragment extends BaseFragment {
    private ZRecyclerView           zRecyclerView;
    private GBXXClassListDoingAdapter mRecyclerViewAdapter;
    /**
     * Page number sent with the next request; it starts at 1 and only onSuccess increases it.
     */
    private int                     mPage       = 1;

    /**
     * One-slot array holding the tag returned by the latest getClassList call; each new request
     * overwrites it.
     */
    private String[]                requestTag  = new String[1];

    public static GBXXClassListDoneFragment newInstance() {
        Bundle bundle = new Bundle();
        GBXXClassListDoneFragment fragment = new GBXXClassListDoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void createView(@Nullable final Bundle savedInstanceState) {

        zRecyclerView = (ZRecyclerView)getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override public void onRefresh() {
                // Paging is reset before the request so a refresh always fetches page 1 and an
                // earlier no-more state does not block later load-more events.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestClassList(0);
            }

            @Override public void onLoadMore() {
                requestClassList(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable final Bundle savedInstanceState) {
        refreshData();
    }

    private void refreshData() {
        zRecyclerView.refreshWithPull();
    }

    /**
     * @param type 0 刷新，1 加载更多
     */
    public void requestClassList(final int type) {
        // Uses the current mPage; type only decides, inside the callbacks, whether the reply
        // replaces the rows or extends them.
        requestTag[0] = GBXXApiMgr.getClassList(mPage, UserMgr.getUserName(), "1", "0", new ZResponse<ClassListReply>(ClassListReply.class) {
            @Override
            public void onSuccess(final Response response, final ClassListReply classListReply) {
                // setDataToRecyclerView runs first, so mRecyclerViewAdapter is non-null for the
                // count check below.
                setDataToRecyclerView(classListReply.data, type == 0);

                // Example: with count 25 and 10 rows per reply, pages 1 and 2 leave 20 rows, which
                // is below 25, so mPage becomes 3; page 3 brings the total to 25 and paging stops.
                if (mRecyclerViewAdapter.getItemCount() >= classListReply.count) {
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                // Code 204, HTTP's No Content, skips the default error handling. The list is still
                // updated with null, and mPage stays unchanged, so the next load-more asks for the
                // same page again.
                if (code != 204) {
                    super.onError(code, msg);
                }
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more indicator whether the request succeeded or failed.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(final List<ClassListReply.DataBean> list, final boolean isRefresh) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXClassListDoingAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        // Registered again on every call, replacing the previous listener; a click opens
        // GBXXClassActivity with the clicked item's openFlag and classId.
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassListReply.DataBean>() {
            @Override
            public void onItemClick(final View view, final int viewType, final ClassListReply.DataBean classListReply) {
                Intent intent = new Intent(mActivity, GBXXClassActivity.class);
                intent.putExtra("openFlag", classListReply.openFlag);
                intent.putExtra("classId", classListReply.classId);
                startActivity(intent);
            }
        });

        // A refresh replaces all rows; a load-more appends after the existing ones.
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    @Override protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list_doing;
    }


}
