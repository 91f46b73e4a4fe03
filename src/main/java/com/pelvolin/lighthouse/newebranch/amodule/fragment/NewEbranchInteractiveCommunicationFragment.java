/*
 * Shows a toolbar, a list header with two entries (an upgrade-assistant summary and a group
 * summary) and a list of chat history rows. On a start where chatObj is still null, a
 * pull-to-refresh runs loadData, which fetches chat history, fills the header and then calls
 * loadContacts. While chatObj is null, loadContacts fetches contacts in two stages,
 * requestContacts1 then requestContacts2, to build chatObj and copy contact logos onto the history
 * rows. Once chatObj exists, later starts only refresh the list and merge the cached contacts. The
 * contact request tags kept in requestTag are cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchChatActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchRosterActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchUpgradeAssistantActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEbranchRecyclerViewChatAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReplyBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecycleViewDivider;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 互动交流
 */
public class NewEbranchInteractiveCommunicationFragment extends BaseFragment {

    private NewEbranchRecyclerViewChatAdapter newEbranchRecyclerViewChatAdapter;
    private ZRecyclerView     zRecyclerView;
    private LinearLayout    goto_update;
    private TextView        update_content;
    private TextView        update_time;
    private TextView        update_count;
    private LinearLayout    goto_forum;
    private TextView        forum_content;
    private TextView        forum_time;
    private TextView        forum_count;
    private TextView        toolbar_btn_left;
    private TextView        toolbar_btn_right;
    /**
     * Cache of the last fetched history rows. The list is cleared and refilled rather than
     * replaced, so the adapter and the merge steps always see the same instance.
     */
    private List<EBranchChatHistoryListReply.ChatHistory> historyList;
    private List<ContactListReply.UsersBean>     users = new ArrayList<>();
    /**
     * Stays null until requestContacts2 runs. While it is null, onStart reloads everything and
     * loadContacts requests contacts. Once set, it is passed to the chat screen from the group
     * entry.
     */
    private ContactListReply chatObj;
    /**
     * Two slots: index 0 holds the tag of the first contact request and index 1 the tag of the
     * second. Both are cancelled together in onDestroy.
     */
    private String[] requestTag = new String[2];

    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static NewEbranchInteractiveCommunicationFragment newInstance() {
        Bundle args = new Bundle();
        NewEbranchInteractiveCommunicationFragment fragment = new NewEbranchInteractiveCommunicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // initView must run before initListener, because the listeners are attached to views that
        // initView and initHeaderView look up; in the other order they would be null.
        resizeHeaderLayout();
        initView();
        initListener();
    }

    /**
     * Adds the status bar height as top padding and grows the toolbar by the same amount, so its
     * content sits below the status bar at its original height. For example, a 150 px toolbar with
     * a 60 px status bar becomes 210 px with 60 px of padding.
     */
    private void resizeHeaderLayout() {
        RelativeLayout rlToolbar = getView(R.id.rl_toolbar);
        int pading = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0,pading,0,0);
        rlToolbar.getLayoutParams().height+=pading;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.newebranch_fragment_interactive_communication;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A null chatObj means the contacts were never built, so initData registers the refresh
        // listener and pulls. Otherwise a plain refresh reuses the cached chatObj through
        // loadContacts.
        if (chatObj == null){
            initData();
        }else{
            zRecyclerView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any contact requests still in flight before the fragment is torn down, so their
        // callbacks do not touch views that are gone.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initListener() {
        toolbar_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        toolbar_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), NewEbranchRosterActivity.class));

            }
        });
        goto_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), NewEbranchUpgradeAssistantActivity.class));
            }
        });
        goto_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group chat opens only after requestContacts2 has created chatObj; before
                // that, a toast is shown instead.
                if (chatObj!=null){
                    Intent intent = new Intent(mActivity, NewEBranchChatActivity.class);
                    intent.putExtra("chatObj", chatObj);
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(mActivity,"null" , Toast.LENGTH_LONG).show();
                }
            }
        });
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EBranchChatHistoryListReply.ChatHistory>() {
                @Override
                public void onItemClick(View v, int position, EBranchChatHistoryListReply.ChatHistory data) {
                    // Builds a contact from the tapped history row. A row with an empty userId is
                    // rejected with a toast and opens no chat.
                    ContactListReply.UsersBean bean = new ContactListReply.UsersBean();
                    bean.id = data.userId;
                    bean.userName = data.userName;
                    if (TextUtils.isEmpty(bean.id) || "0".equals(bean.isRegister)){
                        ToastUtil.toastShort("该用户未在灯塔-党建在线平台注册，不是该平台用户，不能进行互动交流");
                        return;
                    }
                    final Intent intent = new Intent(mActivity, NewEBranchChatActivity.class);
                    intent.putExtra("data", bean);
                    // The chat screen is started only when LoginMgr.checkLogin calls onLogin; the
                    // intent is final so the callback can capture it.
                    LoginMgr.checkLogin(mActivity, new AppsItemMgr.OnLoginListener() {
                        @Override
                        public void onLogin() {
                            mActivity.startActivity(intent);
                        }
                    });
                }
            });
    }

    private void initView() {
        toolbar_btn_left = getView(R.id.toolbar_btn_left);
        toolbar_btn_right = getView(R.id.toolbar_btn_right);
        zRecyclerView = getView(R.id.zrecyclerview);
        // The header is inflated without a parent and added as a list header view, so it scrolls
        // together with the rows.
        LinearLayout header = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.newebranch_chat_list_header, null);
        initHeaderView(header);
        newEbranchRecyclerViewChatAdapter = new NewEbranchRecyclerViewChatAdapter(getActivity());

        zRecyclerView.addHeaderView(header);
        // Loading more is disabled and onLoadMore is empty, so pull-to-refresh is the only thing
        // that loads data.
        zRecyclerView.setIsLoadMoreEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setAdapter(newEbranchRecyclerViewChatAdapter);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));  //可以自定义
        ZRecycleViewDivider divider = new ZRecycleViewDivider(mActivity, 0, 1, mActivity.getResources().getColor(R.color.gray_mid));
        zRecyclerView.addItemDecoration(divider);
        // Created here, so the null checks on historyList in later steps always find a list once
        // the view exists.
        historyList = new ArrayList<>();
    }
    private void initHeaderView(LinearLayout header) {
        goto_update = (LinearLayout) header.findViewById(R.id.goto_update);
        update_content = (TextView) header.findViewById(R.id.update_content);
        update_time = (TextView) header.findViewById(R.id.update_time);
        update_count = (TextView) header.findViewById(R.id.update_count);
        goto_forum = (LinearLayout) header.findViewById(R.id.goto_forum);
        forum_content = (TextView) header.findViewById(R.id.forum_content);
        forum_time = (TextView) header.findViewById(R.id.forum_time);
        forum_count = (TextView) header.findViewById(R.id.forum_count);
        goto_forum.setEnabled(true);
    }

    private void initData() {
        // The refresh callback is the only path into loadData. onStart calls this method again on
        // every start while chatObj is null, which re-registers the listener each time.
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        zRecyclerView.refreshWithPull();
    }

    private void loadData() {

        // Both the success and error paths end in loadContacts, so contacts are requested even
        // when the history fails. onFinished closes the pull indicator either way.
        NewEBranchApiMgr.requestChatHistory(new ZResponse<EBranchChatHistoryListReplyBean>(EBranchChatHistoryListReplyBean.class) {
            @Override
            public void onSuccess(Response response, EBranchChatHistoryListReplyBean resObj) {
                if (resObj.data!=null){
                    setAdapterData(resObj.data);
                    // An empty or missing history clears both the adapter and the cache. When data
                    // itself is null, only the adapter is cleared, so loadContacts may show the
                    // previously cached rows again.
                    if (resObj.data.historyList==null || resObj.data.historyList.isEmpty() ){
                        zRecyclerView.setPullLoadMoreCompleted();
                        newEbranchRecyclerViewChatAdapter.clearDatas();
                        if(historyList!=null){
                            historyList.clear();
                        }
                    }else{
                        if(historyList!=null){
                            historyList.clear();
                            historyList.addAll(resObj.data.historyList);
                        }
                    }
                }else{
                    zRecyclerView.setPullLoadMoreCompleted();
                    newEbranchRecyclerViewChatAdapter.clearDatas();
                }
                loadContacts();

            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                zRecyclerView.setPullLoadMoreCompleted();
                newEbranchRecyclerViewChatAdapter.clearDatas();
                loadContacts();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Two modes. With no chatObj, the history is shown at once without logos and the contact fetch
     * starts. With chatObj cached, logos are merged from its users straight away.
     */
    private void loadContacts() {
        if (chatObj==null){
            if(historyList!=null && !historyList.isEmpty()){
                newEbranchRecyclerViewChatAdapter.setDatas(historyList);
            }
            requestContacts1();
        }else{
            if(historyList!=null && !historyList.isEmpty()){
                newEbranchRecyclerViewChatAdapter.setDatas(mergeData(historyList,chatObj.users));
            }else{
                newEbranchRecyclerViewChatAdapter.clearDatas();
            }
            zRecyclerView.setPullLoadMoreCompleted();
        }
    }

    private void setAdapterData(EBranchChatHistoryListReply resObj) {
        // Missing texts are shown as empty strings, so values from an earlier load are
        // overwritten.
        update_content.setText(TextUtils.isEmpty(resObj.assistant)?"":resObj.assistant);
        forum_content.setText(TextUtils.isEmpty(resObj.group)?"":resObj.group);
        setTime(resObj.assistantTime,update_time);
        setTime(resObj.groupTime,forum_time);
    }

    private String formatTime(String time){
        // The time string is parsed with Long.valueOf; a non-numeric value throws
        // NumberFormatException.
        return CalendarUtil.getDateTime(Long.valueOf(time), "yyyy-MM-dd HH:mm:ss");
    }
    private void setTime(String time,TextView tv){
        // An empty time hides the view with INVISIBLE, which keeps its layout space so the header
        // rows stay aligned.
        if (TextUtils.isEmpty(time)){
            tv.setVisibility(View.INVISIBLE);
        } else{
            tv.setVisibility(View.VISIBLE);
            tv.setText(formatTime(time));
        }
    }

    /*选出成员列表*/
    public void requestContacts1() {
        // Proceeds only when the first list is non-empty. It then runs an automatic login, and
        // calls requestContacts2 only if isAutoLogin is true. Otherwise chatObj stays null, and
        // the next start repeats the whole load.
        requestTag[0] = NewEBranchApiMgr.requestContactList1(new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, final ContactListReply resObj) {
                if (resObj.users != null && resObj.users.size() > 0) {
                    LoginMgr.loginAuto(new LoginMgr.OnFinishListener() {
                        @Override
                        public void onFinished(boolean isAutoLogin, boolean isLoginSuccess, String errMsg) {
                            if (isAutoLogin) {
                                requestContacts2(resObj.users);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    public void requestContacts2(final List<ContactListReply.UsersBean> listUsers1) {
        // chatObj is set before the second request returns, so even if that request fails, chatObj
        // holds the first-stage users and later starts take the cached path.
        chatObj = new ContactListReply();
        chatObj.users = listUsers1;
        requestTag[1] = NewEBranchApiMgr.requestContactList2(listUsers1,new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply resObj) {
                // Copies ids and logos from the second response onto the first-stage users by
                // hash, then re-merges logos into the history rows.
                chatObj.users = mergeData2(listUsers1, resObj.users);
                goto_forum.setEnabled(true);
                newEbranchRecyclerViewChatAdapter.setDatas(mergeData(historyList,chatObj.users));
            }

            @Override
            public void onError(int errorCode, String msg) {
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Changes the history rows in place and returns the same list. For each row, the first contact
     * whose id equals the row's userId supplies userLogo. For example, a row with userId "7" and a
     * contact with id "7" and logo L ends with userLogo L. Rows with a null userId or no match
     * keep their logo. The cost is rows times contacts.
     */
    public List<EBranchChatHistoryListReply.ChatHistory> mergeData(List<EBranchChatHistoryListReply.ChatHistory> listUsers1, List<ContactListReply.UsersBean> listUsers2) {
        for (EBranchChatHistoryListReply.ChatHistory bean1 : listUsers1)
            for (ContactListReply.UsersBean bean2 : listUsers2) {
                if (bean1.userId != null && bean1.userId.equals(bean2.id)) {
                    bean1.userLogo = bean2.logo;
                    break;
                }
            }
        return listUsers1;
    }

    /**
     * Changes listUsers1 in place. Each user with a non-null hash takes id and logo from the first
     * entry of listUsers2 with an equal hash. Users with no match keep their first-stage id and
     * logo.
     */
    public List<ContactListReply.UsersBean> mergeData2(List<ContactListReply.UsersBean> listUsers1, List<ContactListReply.UsersBean> listUsers2) {
        for (ContactListReply.UsersBean bean1 : listUsers1)
            for (ContactListReply.UsersBean bean2 : listUsers2) {
                if (bean1.hash != null && bean1.hash.equals(bean2.hash)) {
                    bean1.id = bean2.id;
                    bean1.logo = bean2.logo;
                    break;
                }
            }
        return listUsers1;
    }

}
