/*
 * Shows older messages for the same forum or private chat, loading 30 more each time the user
 * pulls to refresh. earliestTime starts at the current time and moves back to the oldest
 * createTime received. Each batch is de-duplicated by chatId, prepended to the adapter, and the
 * view is scrolled so the previously visible top message stays in place.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchChatAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class NewEBranchChatHisActivity extends BaseActivity {
    private ZRecyclerView recyclerView;
    /**
     * Holds the tag of the single history request so onDestroy can cancel it.
     */
    private String[] requestTag = new String[1];
    private NewEBranchChatAdapter mChatAdapter;

    private ContactListReply chatObj;
    private ContactListReply.UsersBean data;

    private boolean isEbranchChat;
    private String contactName;
    private int msgType;
    private String receiveId;
    /**
     * Moves backwards through the history: it starts at the current time and becomes the
     * createTime of the first, oldest message of each non-empty batch.
     */
    private long earliestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ebranch_chat_his);

        earliestTime = System.currentTimeMillis();
        chatObj = mBundle.getParcelable("chatObj");
        data = mBundle.getParcelable("data");
        if (chatObj == null && data == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        isEbranchChat = chatObj != null;
        if (isEbranchChat) {
            receiveId = UserMgr.getOrgId();
            contactName = UserMgr.getBranchName();
            msgType = 1;
            // The forum title uses a smaller text size here than on the live chat screen.
            getToolBarTitleView().setTextSize(14);
            setToolbarTitle("支部论坛");
        } else {
            contactName = data.userName;
            receiveId = data.id;
            msgType = 0;
            getToolBarTitleView().setTextSize(16);
            setToolbarTitle(contactName);
        }

        this.initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh animation left running when the activity stops.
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
        // Passes earliestTime in the fourth argument and 1 in the last, where the live chat screen
        // passes 0 and its own newest time.
        requestTag[0] = NewEBranchApiMgr.getHistoryChatMessage(msgType, 30, receiveId, earliestTime, 0, 1, new ZResponse<ChatHistoryMessageReply>(ChatHistoryMessageReply.class) {

            @Override
            public void onSuccess(Response call, ChatHistoryMessageReply response) {
                setDataToRecyclerView(response.data);
                if (response.data != null && response.data.size() > 0) {
                    // Reads the already filtered list; if every message was a duplicate,
                    // earliestTime does not move.
                    earliestTime = response.data.get(0).createTime;
                }
            }

            @Override
            public void onError(int error, String msg) {
                // Unlike the live chat screen, every error code, including 204, gets the default
                // handling before the adapter is ensured.
                super.onError(error, msg);
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ChatHistoryMessageReply.DataBean> data) {

        if (mChatAdapter == null) {
            if (chatObj != null)
                mChatAdapter = new NewEBranchChatAdapter(chatObj, true);
            else
                mChatAdapter = new NewEBranchChatAdapter(this.data.logo, true);
            recyclerView.setAdapter(mChatAdapter);
        }

        if (data != null && data.size() > 0) {
            removeRepetition(mChatAdapter.getDatas(), data);
            // Older messages go to the front, so each pull extends the list upwards.
            mChatAdapter.getDatas().addAll(0, data);
            mChatAdapter.notifyDataSetChanged();
            // When earlier items already exist, the view scrolls to data.size(), the item that was
            // on top before the insert. For example, with 30 shown and 30 added the position is
            // 30. On the first load, 30 items scrolls to 29, the newest.
            recyclerView.getRecyclerView().scrollToPosition(mChatAdapter.getDatas().size() > data.size() ? data.size() : data.size() - 1);
        }
    }

    /**
     * Removes, for each old item, the first new item with an equal non-null chatId; items with a
     * null chatId always stay.
     */
    private void removeRepetition(List<ChatHistoryMessageReply.DataBean> oldList, List<ChatHistoryMessageReply.DataBean> newList) {

        for (ChatHistoryMessageReply.DataBean oldData : oldList) {
            for (int j = 0; j < newList.size(); j++) {
                if (oldData.chatId != null && oldData.chatId.equals(newList.get(j).chatId)) {
                    newList.remove(j);
                    break;
                }
            }
        }
    }
}
