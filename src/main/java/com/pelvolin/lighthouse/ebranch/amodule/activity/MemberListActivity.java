/*
 * Shows a branch's contact list, built from a BranchInfoReply passed as the "data" extra plus two
 * network steps. A pull refresh runs requestOrgPeopleList1, which fetches the base user list and
 * then makes sure the session is logged in through LoginMgr.loginAuto. After that,
 * requestOrgPeopleList2 fetches details for those users. mergeData copies id, username and logo
 * onto the first-step beans by matching hash, and puts the branch personnel entries in front. The
 * adapter is given the personnel count so item clicks can tell personnel rows from contacts, and
 * both request tags are cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.MemberListAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 通讯录列表Activity
 */
public class MemberListActivity extends BaseActivity {

    private ZRecyclerView         zRecyclerView;
    private MemberListAdapter     mContactListAdapter;
    /**
     * Index 0 holds the first-step request and index 1 the second-step request; onDestroy cancels
     * both.
     */
    private String[]              requestTag = new String[2];
    private BranchInfoReply       branchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_memberlist);
        // A missing parcel ends the screen before any view setup or request is made.
        branchInfo = mBundle.getParcelable("data");
        if (branchInfo == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        initRes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the pull indicator when the screen leaves view, so it does not keep spinning while
        // a request is still out.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = getView(R.id.zrecyclerview);
        // Only pull-to-refresh is used and onLoadMore is empty, so type is always 0 here and every
        // result replaces the list.
        zRecyclerView.setIsLoadMoreEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestOrgPeopleList1(0);
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Fires onRefresh, which starts the first request; this is the initial load.
        zRecyclerView.refreshWithPull();

        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ContactListReply.UsersBean>() {
            @Override
            public void onItemClick(View view, int pos, ContactListReply.UsersBean bean) {
                // The first branchPersonnels.size() rows are the personnel entries that mergeData
                // prepends, and only rows after them are contacts. For example, with 3 personnel,
                // positions 0 to 2 do nothing and position 3 is the first contact.
                if (pos >= branchInfo.branchPersonnels.size()) {//点击的是联系人列表
                    // A contact can't be opened for chat if it has no id (its hash found no match
                    // in step two) or isRegister is "0"; a toast explains this instead.
                    if ((TextUtils.isEmpty(bean.id) || "0".equals(bean.isRegister))) {
                        ToastUtil.toastShort("该用户未在灯塔-党建在线平台注册，不是该平台用户，不能进行互动交流");
                    } else {
                        ActivityUtil.startActivity(mActivity, ChatActivity.class, "data", bean);
                    }
                }
            }
        });
    }

    /**
     * 请求组织人员数据
     *
     * @param type 0:刷新数据；其他:追加数据
     */
    public void requestOrgPeopleList1(final int type) {
        // Step one. An empty or missing users list ends the refresh and, on a refresh, clears the
        // list.
        requestTag[0] = EBranchApiMgr.requestContactList1(new ZResponse<ContactListReply>(ContactListReply.class) {

            @Override
            public void onSuccess(Response response, final ContactListReply resObj) {
                // A null or empty first-step list never reaches login or step two.
                if (resObj.users == null || resObj.users.size() <= 0) {
                    setDataToRecyclerView(type == 0 ? true : false, null);
                    zRecyclerView.setPullLoadMoreCompleted();
                    return;
                }
                // The details request is sent only after loginAuto reports success.
                LoginMgr.loginAuto(new LoginMgr.OnFinishListener() {
                    @Override
                    public void onFinished(boolean isSuccess, boolean isGetTokenFailed, String msg) {
                        // Nothing is touched if mActivity is null by the time login finishes.
                        if (mActivity == null) {
                            return;
                        }
                        if (isSuccess) {
                            requestOrgPeopleList2(type, resObj.users);
                        } else {//登陆失败，跳转到登陆界面
                            zRecyclerView.setPullLoadMoreCompleted();
                            // A token failure only shows a retry toast. Other failures open
                            // LoginActivity: RESULT_OK pulls to refresh again, which restarts the
                            // whole two-step flow, and any other result goes to MainActivity.
                            if (isGetTokenFailed) {
                                ToastUtil.toastShort("token获取失败，请重试");
                            } else {
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                ((BaseFrameActivity) mActivity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                                    @Override
                                    public void onResult(int resultCode, Intent data) {
                                        if (resultCode == Activity.RESULT_OK) {//登录成功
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

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // On error a refresh clears the list, and the indicator is stopped either way.
                setDataToRecyclerView(type == 0 ? true : false, null);
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 第二步请求联系人详情
     *
     * @param type 0:刷新数据；其他:追加数据
     */
    public void requestOrgPeopleList2(final int type, final List<ContactListReply.UsersBean> listUsers1) {
        requestTag[1] = EBranchApiMgr.requestContactList2(listUsers1, new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                // The first-step beans are changed in place and returned with personnel prepended,
                // so the list shown is listUsers1 itself.
                List<ContactListReply.UsersBean> list = mergeData(listUsers1, reply.users);
                setDataToRecyclerView(type == 0 ? true : false, list);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                setDataToRecyclerView(type == 0 ? true : false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * @param list      第一步请求的数据
     * @param listUsers 第二步请求的数据
     */
    private List<ContactListReply.UsersBean> mergeData(List<ContactListReply.UsersBean> list, List<ContactListReply.UsersBean> listUsers) {
        // For each first-step bean, the first second-step bean with an equal non-null hash
        // supplies id, username and logo. Beans with a null hash or no match keep their values,
        // and the nested scan costs list size times listUsers size comparisons.
        for (ContactListReply.UsersBean bean : list) {
            for (ContactListReply.UsersBean bean2 : listUsers) {
                if (bean.hash != null && bean.hash.equals(bean2.hash)) {
                    bean.id = bean2.id;
                    bean.username = bean2.username;
                    bean.logo = bean2.logo;
                    break;
                }
            }

        }

        // Personnel rows are new beans: the name goes into userName (not username), the logo is
        // built from the first attachment's address when there is one, and the title is copied.
        List<ContactListReply.UsersBean> listBranchPersonnels = new ArrayList<>();
        for (BranchInfoReply.BranchPersonnelsBean bean : branchInfo.branchPersonnels) {
            ContactListReply.UsersBean bean1 = new ContactListReply.UsersBean();
            bean1.userName = bean.brPersonnelName;
            if (bean.attachment != null && !bean.attachment.isEmpty() && bean.attachment.get(0) != null) {
                bean1.logo = "http://images.example/img320/images/" + bean.attachment.get(0).attachmentAddr;
            }
            bean1.brPersonnelTitle = bean.brPersonnelTitle;
            listBranchPersonnels.add(bean1);
        }

        // Inserting at index 0 keeps personnel first and in branchInfo order, which the adapter's
        // count and the click check in initRes rely on.
        list.addAll(0, listBranchPersonnels);
        return list;
    }

    public void setDataToRecyclerView(boolean isRefresh, List<ContactListReply.UsersBean> list) {
        if (mContactListAdapter == null) {
            // The adapter is created on the first data, with the personnel count (0 when the list
            // is null), and reused after that.
            mContactListAdapter = new MemberListAdapter(branchInfo.branchPersonnels == null ? 0 : branchInfo.branchPersonnels.size());
            zRecyclerView.setAdapter(mContactListAdapter);
        }

        if (isRefresh) {
            // A refresh replaces the data and anything else appends; null is handed to the adapter
            // as is.
            mContactListAdapter.setDatas(list == null ? null : list);
        } else {
            mContactListAdapter.addDatas(list == null ? null : list);
        }
    }
}
