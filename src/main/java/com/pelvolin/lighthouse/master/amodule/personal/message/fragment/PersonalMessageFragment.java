/*
 * Merges two sources into one message list. A refresh clears msgList, first POSTs for the
 * other-service messages, then, whether that succeeds or fails, fetches page 1 of the paged list
 * with requestCourseResources(0). Each paged response is appended to msgList, and the whole
 * accumulated list is pushed to the adapter. mPage follows the server's next_page, and -1 stops
 * load-more. A tapped row sends its own fields to the detail screen when its clientId is
 * "ksh-meeting", and otherwise sends only its identifiers.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.personal.message.activity.MessageDetailActivity;
import com.pelvolin.lighthouse.master.amodule.personal.message.adapter.MessageListAdapter;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.AppsListApply;
import com.pelvolin.lighthouse.master.http.entity.MessageListPersonalApply;
import com.pelvolin.lighthouse.master.http.entity.MessageListPersonalReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 其他消息
 */
public class PersonalMessageFragment extends BaseFragment {

    private ZRecyclerView                                   zRecyclerView;         //下拉刷新控件
    private MessageListAdapter mRecyclerViewAdapter;  //消息适配器

    private int           mPage      = 1;//当前页
    /**
     * Slot 0 holds the paged-list request and slot 1 the other-service request, so onDestroy
     * cancels the latest of each.
     */
    private String[]                                        requestTag = new String[2];
    /**
     * Holds every row shown so far. It grows with each response and is emptied only at the start
     * of a refresh.
     */
    private ArrayList<MessageListPersonalReply.DataBean> msgList    = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    public static PersonalMessageFragment newInstance() {
        Bundle args = new Bundle();
        PersonalMessageFragment fragment = new PersonalMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_empty_message, null));

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                zRecyclerView.setNoMore(false);
                // Clearing before the first request keeps rows from an earlier refresh out of the
                // new list.
                msgList.clear();
                // The other-service request runs first and chains into the paged request, so its
                // messages sit above page 1 in msgList.
                requestOtherMsg();
            }

            @Override
            public void onLoadMore() {
                // Load-more skips the other-service request and only adds the next page to
                // msgList.
                requestCourseResources(1);
            }
        });

        super.createView(savedInstanceState);
    }

    //其他服务消息
    private void requestOtherMsg() {
        AppsListApply appsListApply = new AppsListApply();
        // The request is identified only by the user hash from UserMgr.
        appsListApply.hash = UserMgr.getHash();
        requestTag[1] = HttpHeaderUtil.post("https://meeting.lighthouse.example:93/ksh-meeting/meeting-notice/app-message", appsListApply, new ZResponse<MessageListPersonalReply>(MessageListPersonalReply.class) {
            @Override
            public void onSuccess(Response response, MessageListPersonalReply messageListReply) {
                // The other-service messages are added before the chained paged request, which
                // keeps them at the top of the list.
                msgList.addAll(messageListReply.data);
                requestCourseResources(0);
            }

            @Override
            public void onFinished() {
                // Nothing is stopped here; the indicator is cleared by the chained paged request's
                // onFinished.
                super.onFinished();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Even when this request fails, the paged list still loads, so the screen shows at
                // least the paged messages.
                requestCourseResources(0);
            }
        });
    }


    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        zRecyclerView.refreshWithPull();
    }

    /**
     * 获取消息列表
     */
    public void requestCourseResources(final int loadmoreType) {
        MessageListPersonalApply reqInfo = new MessageListPersonalApply();
        reqInfo.pageNo = mPage;
        reqInfo.pageSize = AppsConst.PAGE_SIZE;

        requestTag[0] = HttpHeaderUtil.get("https://www.lighthouse.example/member/dtapp/getMyAllIms", reqInfo, new ZResponse<MessageListPersonalReply>(MessageListPersonalReply.class) {
            @Override
            public void onSuccess(Response response, MessageListPersonalReply reply) {

                // Appends the page to the accumulated list and hands over the whole list. For
                // example, with 2 other-service rows and a 10-row page, the adapter shows 12 rows,
                // and the next load-more brings it to 22.
                msgList.addAll(reply.data);
                setDataToRecyclerView(msgList, loadmoreType == 0);

                // next_page is compared as a string. The value -1 ends load-more; any other value
                // becomes the next page to request.
                if ("-1".equals(reply.next_page + "")) {
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage = reply.next_page;
                }


            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                // On failure the adapter gets whatever msgList already holds, such as the
                // other-service rows fetched just before.
                setDataToRecyclerView(msgList, loadmoreType == 0);
            }
        });
    }

    public void setDataToRecyclerView(List<MessageListPersonalReply.DataBean> data, boolean isRefresh) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new MessageListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MessageListPersonalReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, MessageListPersonalReply.DataBean data) {
                    Intent intent = new Intent(mActivity, MessageDetailActivity.class);

                    // Items with clientId "ksh-meeting" send their name, subject, time, content
                    // and clientId in the intent. All other items send infoId, infoType "1" and
                    // clientId.
                    if ("ksh-meeting".equals(data.clientId)) {
                        intent.putExtra("clientName", data.clientName);
                        intent.putExtra("subject", data.subject);
                        intent.putExtra("createTime", data.createTime);
                        intent.putExtra("content", data.content);
                        intent.putExtra("clientId", data.clientId);
                    } else {

                        intent.putExtra("infoId", data.infoId);
                        intent.putExtra("infoType", "1");
                        intent.putExtra("clientId", data.clientId);
                    }
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                // A RESULT_OK from the detail screen starts a full refresh, which
                                // clears msgList and runs both requests again.
                                zRecyclerView.refreshWithPull();
                            }
                        }
                    });
                }
            });
        }
        // The adapter's data is always replaced with the given list. Callers pass the accumulated
        // msgList, so refresh and load-more both end up showing every row gathered so far.
        mRecyclerViewAdapter.setDatas(data);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }
}
