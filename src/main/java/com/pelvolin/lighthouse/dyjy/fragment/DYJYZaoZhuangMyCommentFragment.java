/*
 * Shows the current user's comments in a paged pull-to-refresh list, filtered by a review status
 * and a column. newInstance stores a status label in the arguments, and createView turns that
 * label into a status code before initList wires the list and starts the first load. Each refresh
 * or load-more resets or advances mPage and calls getDataFromServer, whose callbacks pass results
 * to setDataToRecyclerView, which replaces or appends adapter data. columnId is only sent with
 * later requests, so refresh(String) must come before a pull for the new column to take effect.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYZaoZhuangMyCommentAdapter;
import com.pelvolin.lighthouse.dyjy.http.entity.MyCommentReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import static com.pelvolin.lighthouse.dyjy.http.DYJYHttpUrl.DYJY_ZAOZHUANG_MY_LIST;

/**
 * @ClassName: DYJYZaoZhuangMyCommentFragment
 * @Description: 枣庄-我的评论
 */

public class DYJYZaoZhuangMyCommentFragment extends BaseFragment {

    private static final String TAG = DYJYZaoZhuangMyCommentFragment.class.getName();
    /**
     * Key of the only argument newInstance writes; createView reads it back.
     */
    private static final String KEY_PID          = "pid";
    private static final String KEY_CID          = "cid";
    /**
     * Status label taken from the arguments; stays empty when the argument is an empty string.
     */
    private              String typeString       = "";
    /**
     * Status code sent as the "status" parameter; it is empty for the first label and for any
     * label that matches none of the four branches.
     */
    private              String type_id          = "";
    /**
     * Sent as "columnId" on every request; empty until refresh(String) sets it.
     */
    private              String columnId         = "";
    /**
     * One-based page number read by getDataFromServer; load-more raises it before the request and
     * a failed load-more lowers it again.
     */
    private              int    mPage            = 1;
    private              ZRecyclerView recyclerview;
    private Bundle bundle;
    private DYJYZaoZhuangMyCommentAdapter adapter;

    /**
     * The pid argument is a status label, not an id; it must be one of the labels tested in
     * createView for a specific status filter.
     */
    public static DYJYZaoZhuangMyCommentFragment newInstance(String pid) {

        DYJYZaoZhuangMyCommentFragment fragment = new DYJYZaoZhuangMyCommentFragment();
        Bundle                         bundle   = new Bundle();
        bundle.putString(KEY_PID, pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads each time the page becomes visible; before createView the list is null and the call
     * is skipped, and initList then performs the first load itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if(recyclerview != null) {
                recyclerview.refreshWithPull();
            }
        }
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerview = (ZRecyclerView) getView(R.id.recyclerview);
        bundle = getArguments();
        // Requires the argument set by newInstance, since isEmpty is called on the value read
        // back.
        if(!bundle.getString(KEY_PID).isEmpty()) {
            typeString = bundle.getString(KEY_PID);
        }
        // Example: the third label gives type_id "1", so requests send status=1; the first label
        // or an unknown one sends status as an empty string.
        if (typeString.equals("全部")) {
            type_id = "";
        } else if (typeString.equals("审核中")) {
            type_id = "0";
        } else if (typeString.equals("已发布")) {
            type_id = "1";
        } else if (typeString.equals("未通过")) {
            type_id = "2";
        }
        // initList ends with refreshWithPull, so the status code is settled here before the first
        // request reads it.
        initList();
        super.createView(savedInstanceState);
    }

    private void initList() {

        recyclerview.setIsProceeConflict(true);
        recyclerview.setIsLoadMoreEnabled(true);
        recyclerview.setIsShowNoMore(true);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        recyclerview.setEmptyView(emptyView);

        recyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

                // A refresh starts over at page 1 and re-enables loading more, which an earlier
                // empty page may have switched off.
                mPage = 1;
                recyclerview.setNoMore(false);
                recyclerview.setIsLoadMoreEnabled(true);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                // Example: on page 2, a load-more requests page 3; if it fails, onError puts mPage
                // back to 2.
                mPage = mPage + 1;
                getDataFromServer(1);
            }
        });
        recyclerview.refreshWithPull();
    }

    /**
     * type 0 means a refresh whose results replace the list; any other value means a load-more
     * whose results are appended.
     */
    public void getDataFromServer(final int type) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("pageNum", mPage + "");
        param.put("columnId", columnId);
        param.put("status", type_id);
        param.put("userId", UserMgr.getUserName());
        ZHttp.post(DYJY_ZAOZHUANG_MY_LIST, param, new ZResponse<MyCommentReply>(MyCommentReply.class) {
            @Override
            public void onSuccess(Response response, MyCommentReply reply) {
                // An empty or missing list on a load-more marks the list as having no more pages;
                // on a refresh it hands null to setDatas instead.
                if (reply.data.dataList != null && reply.data.dataList.size() > 0) {
                    setDataToRecyclerView(type == 0, reply.data.dataList);
                } else {
                    if (type != 0) {
                        recyclerview.setNoMore(true);
                    }
                    setDataToRecyclerView(type == 0, null);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // Undoing the increment lets the next load-more ask for the same page again.
                if (type != 0) {
                    mPage = mPage - 1;
                }
                setDataToRecyclerView(type == 0, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load indicator started by refreshWithPull or by scrolling.
                recyclerview.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates and attaches the adapter lazily on the first result; calls are synchronized on the
     * fragment so two callbacks cannot create it twice.
     */
    public synchronized void setDataToRecyclerView(boolean isRefesh, List<MyCommentReply.DataListBean> items) {
        if (adapter == null) {
            adapter = new DYJYZaoZhuangMyCommentAdapter();
            recyclerview.setAdapter(adapter);
        }
        if (isRefesh) {
            adapter.setDatas(items);
        } else {
            adapter.addDatas(items);
        }
    }


    /**
     * Only stores the column; no request is made, so call refresh() or let the page become visible
     * to load that column.
     */
    public void refresh(String columnId) {
        this.columnId = columnId;
    }

    /**
     * Does nothing until createView has found the list.
     */
    public void refresh() {
       if(null != recyclerview ){
           recyclerview.refreshWithPull();
       }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_my_comment;
    }
}
