/*
 * Shows older chat messages for the same forum or contact conversation as ChatActivity, chosen by
 * the same "chatObj" or "data" extra. Starting from the launch time, each pull-to-refresh requests
 * history using earliestTime as the reference. It removes messages already shown by chatId,
 * inserts the rest at the top of the list, and moves earliestTime to the first returned item's
 * createTime. Pulling again therefore requests from the newly stored time each round.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.ChatAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * * 聊天历史记录
 */

public class ChatHisActivity extends BaseActivity {
    private ZRecyclerView recyclerView;
    private String[]      requestTag  = new String[1];
    private ContactListReply.UsersBean   data;
    private ContactListReply             chatObj;
    /**
     * Set from whether chatObj was passed and read only in onCreate to pick the mode.
     */
    private boolean       isEbranchChat ;
    private String                       contactName;
    private ChatAdapter mChatAdapter;
    private int                          msgType;
    private String                       receiveId;
    /**
     * Starts at the launch time; afterwards it holds the createTime of the first item of the last
     * non-empty reply.
     */
    private long                         earliestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_chat_his);
        earliestTime = System.currentTimeMillis();
        chatObj = mBundle.getParcelable("chatObj");
        data = mBundle.getParcelable("data");

        if (chatObj == null &&  data==null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
        } else {
            isEbranchChat = chatObj != null;
            if (isEbranchChat){
                 receiveId = UserMgr.getOrgId();
                 contactName = UserMgr.getBranchName();
                 msgType = 1;
                getToolBarTitleView().setTextSize(14);
                setToolbarTitle("支部论坛");
            }else {
                 contactName = data.userName;
                 receiveId = data.id;
                 msgType = 0;
                getToolBarTitleView().setTextSize(16);
                setToolbarTitle(contactName);
            }
            initData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running pull indicator when the screen stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }


    private void initData() {
        recyclerView = getView(R.id.zrecyclerview);
        recyclerView.setIsShowNoMore(false);
        // Loading older messages is wired to pull-to-refresh; load-more is switched off and its
        // listener is empty.
        recyclerView.setIsLoadMoreEnabled(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestCourseResources();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.refreshWithPull();
    }

    public void requestCourseResources() {
        // Compared with the call in ChatActivity, earliestTime and 0L swap positions and the last
        // argument is 1 instead of 0.
        requestTag[0] = EBranchApiMgr.getHistoryChatMessage(msgType, 30, receiveId,earliestTime,0L,1, new ZResponse<ChatHistoryMessageReply>(ChatHistoryMessageReply.class) {
            @Override
            public void onSuccess(Response response, ChatHistoryMessageReply result) {
                setDataToRecyclerView(result.data);
                if (result.data != null && result.data.size() > 0) {
                    // Takes the createTime of the first item, which is also the item placed at the
                    // very top of the list.
                    earliestTime = result.data.get(0).createTime;
                }
            }

            @Override
            public void onError(int httpCode, String error) {
                super.onError(httpCode, error);
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 将数据填充到列表
     *
     * @param data 列表项数据
     */
    public void setDataToRecyclerView(List<ChatHistoryMessageReply.DataBean> data) {
        if (mChatAdapter == null) {
            if (chatObj != null){
                mChatAdapter = new ChatAdapter(chatObj, true);
            }else {
                mChatAdapter = new ChatAdapter(this.data.logo, true);
            }
            recyclerView.setAdapter(mChatAdapter);
        }
        if (data!=null && data.size()>0){
            removeRepetition(mChatAdapter.getDatas(),data);
            // The new messages are inserted at index 0 of the adapter's own list, and
            // notifyDataSetChanged then redraws it.
            mChatAdapter.getDatas().addAll(0, data);
            mChatAdapter.notifyDataSetChanged();
            // If earlier items already existed, it scrolls to index data.size(), the first message
            // that was shown before; on the first load it scrolls to the last item. Example: 30
            // new messages on top of 30 existing ones gives position 30, and a first load of 30
            // gives 29.
            recyclerView.getRecyclerView().scrollToPosition(mChatAdapter.getDatas().size() > data.size() ? data.size() : data.size() - 1);
        }
    }

    /**
     * For each shown message, drops the first item in newList with the same non-null chatId, so
     * that page boundaries overlapping by a message do not duplicate it.
     */
    private void removeRepetition(List<ChatHistoryMessageReply.DataBean> orginList,List<ChatHistoryMessageReply.DataBean> newList ) {
        for (ChatHistoryMessageReply.DataBean historyBean : orginList) {
            for (int i = 0 ; i < newList.size();i++) {
                if (historyBean.chatId!=null && historyBean.chatId.equals(newList.get(i).chatId)) {newList.remove(i);break;}
            }
        }
    }

}
