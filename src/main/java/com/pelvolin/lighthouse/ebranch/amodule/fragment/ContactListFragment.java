/*
 * Shows a contact list as a pull-to-refresh list with a summary header, built from two chained
 * requests. A pull starts the first request. If it returns users, an automatic login is tried, and
 * the second request is sent only after a successful login. The second reply's users are merged
 * into the first list by hash before display. A failed login either shows a token notice or opens
 * the login screen, which refreshes again on success. Both request tags share one array so
 * destruction cancels them together, and chatObj holds the latest second reply for the header's
 * click.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.ChatActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.ContactListAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 通信录
 */

public class ContactListFragment extends BaseFragment implements View.OnClickListener {
    private ZRecyclerView         zRecyclerView;
    private TextView              toolbarBtnLeft;
    private ContactListAdapter    mContactListAdapter;
    private View                  headerView;
    /**
     * Latest reply of the second contact request, handed to the chat screen when the header is
     * clicked.
     */
    private ContactListReply      chatObj;
    /**
     * Slot 0 holds the tag of the first contact request and slot 1 the tag of the second. Each new
     * request overwrites its slot, so only the latest request of each kind is cancelled in
     * onDestroy.
     */
    private String[]              requestTag = new String[2];

    public static ContactListFragment newInstance() {
        Bundle               bundle   = new Bundle();
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        resizeHeaderLayout();

        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        zRecyclerView = getView(R.id.zrecyclerview);
        toolbarBtnLeft.setOnClickListener(this);

        // Load-more is switched off here, so onLoadMore stays empty and every load in this
        // fragment goes through onRefresh with type 0.
        zRecyclerView.setIsLoadMoreEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Type 0 marks a refresh: results replace the list and rebuild the header instead
                // of being appended.
                requestContacts1(0);
            }

            @Override
            public void onLoadMore() {
            }
        });
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ContactListReply.UsersBean>() {
            @Override
            public void onItemClick(View view, int postion, final ContactListReply.UsersBean data) {
                // Contacts with no id, or with isRegister "0", cannot be chatted with. The tap
                // shows a notice and returns before any login check.
                if (TextUtils.isEmpty(data.id) || "0".equals(data.isRegister)) {
                    ToastUtil.toastShort("该用户未在灯塔-党建在线平台注册，不是该平台用户，不能进行互动交流");
                    return;
                }

                // The intent is built before the login check so the callback only has to start it.
                // The chat screen opens only after checkLogin reports a login.
                final Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("data", data);
                LoginMgr.checkLogin(mActivity, new AppsItemMgr.OnLoginListener() {
                    @Override
                    public void onLogin() {
                        mActivity.startActivity(intent);
                    }
                });
            }
        });
        // Base setup is invoked only after the views and listeners above are in place.
        super.createView(savedInstanceState);
    }


    /**
     * Extends the toolbar under the status bar. The status bar height becomes top padding and is
     * also added to the layout height, so the toolbar's own content keeps its size. For example, a
     * 48 px toolbar with a 24 px status bar ends up 72 px tall with 24 px of top padding.
     */
    private void resizeHeaderLayout() {
        RelativeLayout rlToolbar = getView(R.id.rl_toolbar);
        int            statusHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0, statusHeight, 0, 0);
        rlToolbar.getLayoutParams().height = rlToolbar.getLayoutParams().height + statusHeight;
    }


    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts the first load as a pull refresh, so it takes the same path as a pull made by the
        // user.
        zRecyclerView.refreshWithPull();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh indicator left running, since a request may still be pending when the
        // fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels whichever of the two contact requests is still tracked in requestTag before the
        // fragment is torn down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    /**
     * First step: fetches the base contact list and, when it is non-empty, makes the second step
     * wait for an automatic login. Type 0 means refresh; any other value appends.
     */
    public void requestContacts1(final int type) {
        requestTag[0] = EBranchApiMgr.requestContactList1(new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, final ContactListReply resObj) {
                // A missing or empty user list only stops the refresh indicator. The shown list
                // and header are left as they were.
                if (resObj.users == null || resObj.users.size() <= 0) {
                    zRecyclerView.setPullLoadMoreCompleted();
                } else {
                    LoginMgr.loginAuto(new LoginMgr.OnFinishListener() {
                        @Override
                        public void onFinished(boolean isLogin, boolean isTokenError, String msg) {
                            // The login callback may arrive after the fragment is detached, and in
                            // that case it does nothing.
                            if (mIsDetached) {
                                return;
                            }

                            if (isLogin) {
                                // Login succeeded, so the first list is handed to the second
                                // request to be filled in.
                                requestContacts2(type, resObj.users);
                            } else {
                                zRecyclerView.setPullLoadMoreCompleted();
                                // A token error only shows a notice asking to retry; any other
                                // failure sends the user to the login screen.
                                if (isTokenError) {
                                    ToastUtil.toastShort("token获取失败，请重试");
                                } else {
                                    // The login screen is opened with a result callback, so
                                    // mActivity must be a BaseFrameActivity for the cast. On
                                    // RESULT_OK the list refreshes and reruns the whole chain; any
                                    // other result opens the main screen.
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    ((BaseFrameActivity) mActivity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                                        @Override
                                        public void onResult(int resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                zRecyclerView.refreshWithPull();
                                            } else {
                                                ActivityUtil.startActivity(mActivity, MainActivity.class);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure during a refresh, the list is set to null and the header is hidden.
                // The indicator is stopped here directly.
                setDataToRecyclerView(type == 0, null);
                zRecyclerView.setPullLoadMoreCompleted();
            }

        });
    }


    /**
     * Second step: sends the first list to the server and merges the reply's id, username and logo
     * into it by hash. The indicator is stopped in onFinished, which covers both success and
     * error.
     */
    public void requestContacts2(final int type, final List<ContactListReply.UsersBean> listUsers1) {
        requestTag[1] = EBranchApiMgr.requestContactList2(listUsers1, new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                // Stored before merging so the header's click can pass this reply to the chat
                // screen.
                chatObj = reply;
                List<ContactListReply.UsersBean> list = mergeData(listUsers1, reply.users);
                setDataToRecyclerView(type == 0, list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                setDataToRecyclerView(type == 0, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Copies id, username and logo from the second list into the first, matched by hash.
     */
    private List<ContactListReply.UsersBean> mergeData(List<ContactListReply.UsersBean> listUsers1, List<ContactListReply.UsersBean> listUsers2) {
        // Nested scan costing size1 × size2 comparisons. The first entry with an equal hash wins
        // and stops the inner loop. Entries with a null hash keep their own fields. The first list
        // is changed in place and returned. For example, A with hash h1 and B with a null hash,
        // matched against [X with hash h1], gives A X's id, username and logo and leaves B
        // unchanged.
        for (ContactListReply.UsersBean bean1 : listUsers1) {
            for (ContactListReply.UsersBean bean2 : listUsers2) {
                if (bean1.hash != null && bean1.hash.equals(bean2.hash)) {
                    bean1.id = bean2.id;
                    bean1.username = bean2.username;
                    bean1.logo = bean2.logo;
                    break;
                }
            }
        }
        return listUsers1;
    }


    /**
     * Shows nothing once the fragment is detached or while no user is logged in, which guards
     * against late callbacks. The adapter is created once, then replaced on a refresh or appended
     * to otherwise.
     */
    public void setDataToRecyclerView(boolean isRefresh, List<ContactListReply.UsersBean> datas) {
        if (mIsDetached || !UserMgr.isLogin()) {
            return;
        }

        if (isRefresh) {
            initHeaderView(datas);
            // Adds the header only if the list has none yet, so repeated refreshes do not stack
            // copies of it.
            if (zRecyclerView.getHeaderLayout() == null) {
                zRecyclerView.addHeaderView(headerView);
            }
        }
        if (mContactListAdapter == null) {
            mContactListAdapter = new ContactListAdapter();
            zRecyclerView.setAdapter(mContactListAdapter);
        }
        if (isRefresh) {
            mContactListAdapter.setDatas(datas == null ? null : datas);
        } else {
            mContactListAdapter.addDatas(datas == null ? null : datas);
        }

    }


    /**
     * Inflates the header once and reuses it on every refresh. A null list hides the header.
     * Otherwise both labels show the list size (12 users show 12 in each), and the current user's
     * picture and a fixed picture are loaded.
     */
    private View initHeaderView(List<ContactListReply.UsersBean> users) {
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.recycler_item_ebranch_contactlist_headerview, null);
        }

        if (users != null) {
            headerView.setVisibility(View.VISIBLE);
            RelativeLayout rlCurrentEbranch     = (RelativeLayout) headerView.findViewById(R.id.rl_current_ebranch);
            TextView       tvOrgName            = (TextView) headerView.findViewById(R.id.tv_org_name);
            TextView       tvCurrentEbranchNum1 = (TextView) headerView.findViewById(R.id.tv_number_1);
            TextView       tvCurrentEbranchNum2 = (TextView) headerView.findViewById(R.id.tv_number_2);
            ImageView      ivUserHeaderIcon     = (ImageView) headerView.findViewById(R.id.iv_user_header_icon);
            ImageView      ivHeaderIcon         = (ImageView) headerView.findViewById(R.id.iv_header_icon);
            tvOrgName.setText("支部论坛");
            tvCurrentEbranchNum1.setText("成员（" + users.size() + "）");
            tvCurrentEbranchNum2.setText("党员交流" + users.size() + "人");

            ImageLoaderUtils.displayCircleImage(mActivity, UserMgr.getUserImage(), ivUserHeaderIcon, R.drawable.icon_headview_def);
            ImageLoaderUtils.displayCircleImage(mActivity, " http://img.example//img/ebg-index-user.jpg",ivHeaderIcon, R.drawable.icon_headview_def);

            // The listener is set again on each refresh. It reads chatObj at click time, so it
            // passes the most recent second reply.
            rlCurrentEbranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("chatObj", chatObj);
                    mActivity.startActivity(intent);
                }
            });
        } else {
            headerView.setVisibility(View.GONE);
        }

        return headerView;
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is registered with this listener, and it acts as back.
        if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        }
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_contactlist;
    }
}
