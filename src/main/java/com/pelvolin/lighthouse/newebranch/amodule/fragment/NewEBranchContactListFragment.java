/*
 * Shows a contact list in a pull-to-refresh recycler view, with a header row that opens the group
 * chat. Loading runs in two chained requests: the first fetches the contacts, then a silent
 * auto-login runs, then the second request fills in chat ids, names and logos, which are merged
 * into the first list by hash. A failed auto-login either shows a toast or opens the login screen,
 * and a successful login result restarts the refresh. Both request tags are kept so that onDestroy
 * can cancel whatever is still running.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchChatActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchContactListAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class NewEBranchContactListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created on the first data delivery and reused afterwards, so later refreshes replace its
     * data instead of building a new adapter.
     */
    private NewEBranchContactListAdapter mContactListAdapter;
    /**
     * Inflated once by initHeaderView and added to the recycler view only while it has no header
     * layout, so repeated refreshes do not stack headers.
     */
    private View                     headerView;
    /**
     * Slot 0 holds the tag of the contact-list request and slot 1 holds the tag of the follow-up
     * detail request; onDestroy cancels both.
     */
    private String[]                 requestTag = new String[2];
    private TextView                 toolbarBtnLeft;
    private ZRecyclerView zRecyclerView;
    /**
     * Last reply from the second request; the header click passes it to the chat screen, so it
     * stays null until that request has succeeded once.
     */
    private ContactListReply chatObj;


    public static NewEBranchContactListFragment newInstance() {

        Bundle bundle = new Bundle();
        NewEBranchContactListFragment fragment = new NewEBranchContactListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        resizeHeaderLayout();
        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        zRecyclerView = getView(R.id.zrecyclerview);
        toolbarBtnLeft.setOnClickListener(this);

        //设置是否可以加载更多
        zRecyclerView.setIsLoadMoreEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestContacts1(0);
            }

            @Override
            public void onLoadMore() {
            }
        });
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ContactListReply.UsersBean>() {
            @Override
            public void onItemClick(View itemView, int position, ContactListReply.UsersBean bean) {
                // A contact without a chat id, either because no hash matched during the merge or
                // because the user is marked unregistered, gets a toast saying they are not a
                // platform user and cannot chat.
                if (TextUtils.isEmpty(bean.id) || "0".equals(bean.isRegister)) {
                    ToastUtil.toastShort("该用户未在灯塔-党建在线平台注册，不是该平台用户，不能进行互动交流");
                } else {
                    final Intent intent = new Intent(mActivity, NewEBranchChatActivity.class);
                    intent.putExtra("data", bean);
                    // The chat screen starts only once checkLogin reports a login through onLogin.
                    LoginMgr.checkLogin(mActivity, new AppsItemMgr.OnLoginListener() {
                        @Override
                        public void onLogin() {
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }
        });

        super.createView(savedInstanceState);
    }

    //去除智能机沉浸式状态栏高度，顶部留白
    private void resizeHeaderLayout() {
        RelativeLayout headerLayout = getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        headerLayout.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height += statusBarHeight;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_contactlist;
    }

    @Override
    protected void lazyLoad(Bundle savedInstanceState) {
        // Triggers onRefresh, which starts the first request, so data loads only when the
        // fragment's lazy load fires.
        zRecyclerView.refreshWithPull();
    }


    @Override
    public void onStop() {
        super.onStop();

        // Ends any visible refresh spinner when the fragment stops, because a request callback may
        // never arrive to end it.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    /**
     * A type of 0 makes the results replace the list and rebuild the header; any other value
     * appends. The second request and the login step only run when the first reply has at least
     * one user.
     */
    public void requestContacts1(final int type) {
        requestTag[0] = NewEBranchApiMgr.requestContactList1(new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, final ContactListReply resObj) {
                if (resObj.users != null && resObj.users.size() > 0) {
                    LoginMgr.loginAuto(new LoginMgr.OnFinishListener() {
                        @Override
                        public void onFinished(boolean isSuccess, boolean isTokenFailed, String message) {
                            // The auto-login finishes asynchronously, so a detached fragment drops
                            // the result instead of touching its views.
                            if (mIsDetached) {
                                return;
                            }

                            if (isSuccess) {
                                requestContacts2(type, resObj.users);
                            } else {
                                zRecyclerView.setPullLoadMoreCompleted();
                                if (isTokenFailed) {
                                    ToastUtil.toastShort("token获取失败，请重试");
                                } else {
                                    //登陆失败之后再次登陆
                                    final Intent intent = new Intent(mActivity, LoginActivity.class);
                                    ((BaseFrameActivity) mActivity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                                        @Override
                                        public void onResult(int resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                // A successful login pulls again, which repeats the
                                                // whole chain from the first request.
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
                } else {
                    // An empty or missing user list only stops the spinner, and the data already
                    // shown stays as it is.
                    zRecyclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onError(int ret, String msg) {
                super.onError(ret, msg);
                // A null list on refresh hides the header and hands null to the adapter.
                setDataToRecyclerView(type == 0 ? true : false, null);
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });

    }


    /**
     * Sends the users from the first reply to the server and merges the reply into them.
     * onFinished stops the spinner whether the request succeeded or failed.
     */
    public void requestContacts2(final int type, final List<ContactListReply.UsersBean> listUsers1) {
        requestTag[1] = NewEBranchApiMgr.requestContactList2(listUsers1, new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply resObj) {
                chatObj = resObj;
                // Results are merged into listUsers1, so the list shown keeps the order and
                // entries of the first reply.
                List<ContactListReply.UsersBean> usersBeen = mergeData(listUsers1, resObj.users);
                setDataToRecyclerView(type == 0 ? true : false, usersBeen);
            }

            @Override
            public void onError(int ret, String msg) {
                super.onError(ret, msg);
                setDataToRecyclerView(type == 0 ? true : false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    //合并数据
    private List<ContactListReply.UsersBean> mergeData(List<ContactListReply.UsersBean> list1, List<ContactListReply.UsersBean> list2) {
        for (ContactListReply.UsersBean bean1 : list1) {
            for (ContactListReply.UsersBean bean2 : list2) {
                if (bean1.hash != null && bean1.hash.equals(bean2.hash)) {
                    bean1.id = bean2.id;
                    bean1.username = bean2.username;
                    bean1.logo = bean2.logo;
                    break;
                }
            }
        }
        return list1;
    }

    public void setDataToRecyclerView(boolean isRefresh, List<ContactListReply.UsersBean> list) {
        // Data is dropped when the fragment is detached or the user is logged out, so neither the
        // header nor the adapter is touched in those cases.
        if (!mIsDetached && UserMgr.isLogin()) {
            if (isRefresh) {
                initHeaderView(list);
                if(zRecyclerView.getHeaderLayout() == null){
                    zRecyclerView.addHeaderView(headerView);
                }
            }

            if (mContactListAdapter == null) {
                mContactListAdapter = new NewEBranchContactListAdapter();
                zRecyclerView.setAdapter(mContactListAdapter);
            }
            if (isRefresh) {
                mContactListAdapter.setDatas(list==null?null:list);
            } else {
                mContactListAdapter.addDatas(list==null?null:list);
            }
        }
    }

    /**
     * The header shows the same member count in two labels, taken from the size of the list. A
     * null list hides the header instead of clearing its contents.
     */
    private View initHeaderView(List<ContactListReply.UsersBean> list){
        if(headerView==null){
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.recycler_item_ebranch_contactlist_headerview, null);
        }

        if(list!=null){
            headerView.setVisibility(View.VISIBLE);

            RelativeLayout rl_current_ebranch = (RelativeLayout) headerView.findViewById(R.id.rl_current_ebranch);
            TextView tv_org_name = (TextView) headerView.findViewById(R.id.tv_org_name);
            TextView tv_number1 = (TextView) headerView.findViewById(R.id.tv_number_1);
            TextView tv_number2 = (TextView) headerView.findViewById(R.id.tv_number_2);
            ImageView iv_user_header_icon = (ImageView) headerView.findViewById(R.id.iv_user_header_icon);
            ImageView iv_header_icon = (ImageView) headerView.findViewById(R.id.iv_header_icon);

            tv_org_name.setText("支部论坛");
            tv_number1.setText("成员（"+list.size()+"）");
            tv_number2.setText("党员交流"+list.size()+"人");
            ImageLoaderUtils.displayCircleImage(mActivity, UserMgr.getUserImage(), iv_user_header_icon, R.drawable.icon_headview_def);
            ImageLoaderUtils.displayCircleImage(mActivity, "http://branch.example//img/ebg-index-user.jpg", iv_header_icon, R.drawable.icon_headview_def);

            // The click listener is replaced on each refresh and reads chatObj when clicked, so it
            // always uses the latest reply from the second request.
            rl_current_ebranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, NewEBranchChatActivity.class);
                    intent.putExtra("chatObj",chatObj);
                    mActivity.startActivity(intent);
                }
            });

        }else{
            headerView.setVisibility(View.GONE);
        }
        return headerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }


}
