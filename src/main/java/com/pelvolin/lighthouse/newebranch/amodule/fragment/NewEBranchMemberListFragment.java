/*
 * Lists branch members in two groups: the branch's own personnel first, then contacts. Loading is
 * a chain. createView asks for branch info, and only its reply sets up the list. The pull refresh
 * then fetches a first contact list, logs in automatically, fetches a second list built from the
 * first, and merges the two by hash. The merged list, with personnel rows from branchInfo put in
 * front, goes to an adapter created on first use. Each request stores its tag in requestTag so
 * onDestroy can cancel any that are still running.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMemberDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchMemberListAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 支部成员列表
 */
public class NewEBranchMemberListFragment extends BaseFragment {

    private ZRecyclerView zRecyclerView;
    private NewEBranchMemberListAdapter mContactListAdapter;
    /**
     * One tag per request: slot 0 for branch info, 1 for the first contact list and 2 for the
     * second. A request not yet made leaves its slot null.
     */
    private String[] requestTag = new String[3];
    /**
     * Set before initRes runs, so mergeData and the adapter creation always find it non-null, with
     * a non-null personnel list.
     */
    private BranchInfoReply branchInfo;

    public static NewEBranchMemberListFragment newInstance() {
        return new NewEBranchMemberListFragment();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.activity_ebranch_memberlist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        requestBranchInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // zRecyclerView stays null until the branch info reply has run initRes, hence the check.
        // Stopping here ends any pull in progress when the fragment stops.
        if (zRecyclerView != null) {
            zRecyclerView.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = getView(R.id.zrecyclerview);
        // With load-more off, every list request is a refresh of type 0, so onLoadMore needs no
        // body.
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
        // Called after the pull listener is set, so the first contact load goes through onRefresh.
        zRecyclerView.refreshWithPull();
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ContactListReply.UsersBean>() {
            @Override
            public void onItemClick(View v, int position, ContactListReply.UsersBean user) {

                // Rows with a null or empty userId open nothing. mergeData never sets userId on
                // the personnel rows it builds.
                if (!TextUtils.isEmpty(user.userId)) {
                    Bundle bundle = new Bundle();
                    // The detail screen gets the user id under the BRANCHID key, along with the
                    // name and avatar, all bundled under "newEBranchBundle".
                    bundle.putString("BRANCHID", user.userId);
                    bundle.putString("NAME", user.userName);
                    bundle.putString("HEAD", user.logo);
                    ActivityUtil.startActivity(mActivity, NewEBranchMemberDetailActivity.class, "newEBranchBundle", bundle);
                }
            }
        });
    }

    public void requestBranchInfo() {
        requestTag[0] = NewEBranchApiMgr.getBranchInfo(new ZResponse<BranchInfoReply>(BranchInfoReply.class) {
            @Override
            public void onSuccess(Response response, BranchInfoReply resObj) {
                // The reply is dropped when detached, before it can touch mActivity or the views.
                if (mIsDetached) {
                    return;
                }
                branchInfo = resObj;
                // Without branch info the personnel rows cannot be built, so the screen shows a
                // toast and closes.
                if (branchInfo == null) {
                    ToastUtil.toastShort("数据传递错误");
                    mActivity.finish();
                    return;
                }

                // Replacing null with an empty list lets mergeData loop and the adapter read its
                // size without further checks. With no personnel, nothing is put in front.
                if (branchInfo.branchPersonnels == null) {
                    branchInfo.branchPersonnels = new ArrayList<>();
                }
                initRes();
            }
        });
    }

    public void requestOrgPeopleList1(int requestType) {
        requestTag[1] = NewEBranchApiMgr.requestContactList1(new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply resObj) {
                // A null or empty first list ends the refresh without logging in or sending the
                // second request, so the adapter keeps its rows or is never created.
                if (resObj.users != null && resObj.users.size() > 0) {
                    // The automatic login runs between the two contact requests. The second
                    // request is sent only on success, and it carries the first reply's users.
                    LoginMgr.loginAuto(new LoginMgr.OnFinishListener() {
                        @Override
                        public void onFinished(boolean successed, boolean isLoginTokenError, String orgId) {
                            // The login callback can arrive after the fragment has lost its
                            // activity, and every branch below needs it.
                            if (mActivity == null) {
                                return;
                            }
                            if (successed) {
                                requestOrgPeopleList2(requestType, resObj.users);
                            } else {
                                zRecyclerView.setPullLoadMoreCompleted();
                                // A token error only asks the user to retry. Any other failure
                                // opens the login screen for a result: RESULT_OK pulls a refresh
                                // again, restarting the chain at requestOrgPeopleList1, and any
                                // other result opens MainActivity.
                                if (isLoginTokenError) {
                                    ToastUtil.toastShort("token获取失败，请重试");
                                } else {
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
                } else {
                    zRecyclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // On a failed first request, null is handed to the adapter (replacing the rows on
                // a refresh) before the indicator stops.
                setDataToRecyclerView(requestType == 0, null);
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * listUsers1 is the first reply's user list. It is sent with the second request and then
     * merged in place.
     */
    public void requestOrgPeopleList2(int requestType, final List<ContactListReply.UsersBean> listUsers1) {
        requestTag[2] = NewEBranchApiMgr.requestContactList2(listUsers1, new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply resObj) {
                List<ContactListReply.UsersBean> mergeData = mergeData(listUsers1, resObj.users);
                setDataToRecyclerView(requestType == 0, mergeData);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                setDataToRecyclerView(requestType == 0, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the indicator after the second request, whether it succeeded or failed.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private List<ContactListReply.UsersBean> mergeData(List<ContactListReply.UsersBean> listUsers1, List<ContactListReply.UsersBean> listUsers2) {
        //以hash为key，合并两个数据集
        for (ContactListReply.UsersBean user1 : listUsers1) {
            for (ContactListReply.UsersBean user2 : listUsers2) {
                if (user1.hash == null || !user1.hash.equals(user2.hash)) {
                    continue;
                } else {
                    user1.id = user2.id;
                    user1.username = user2.username;
                    user1.logo = user2.logo;
                    break;
                }
            }
        }

        //支部人员排在列表前面
        List<ContactListReply.UsersBean> usersBeans = new ArrayList<>();
        // Personnel rows are built in branchInfo order and fill only the name, the avatar and the
        // title.
        for (BranchInfoReply.BranchPersonnelsBean branchPersonnelsBean : branchInfo.branchPersonnels) {

            ContactListReply.UsersBean userBean = new ContactListReply.UsersBean();
            userBean.userName = branchPersonnelsBean.brPersonnelName;
            // The avatar is set only when the first attachment exists. getNewURL joins its address
            // onto the static image base.
            if (branchPersonnelsBean.attachment != null && !branchPersonnelsBean.attachment.isEmpty()
                    && branchPersonnelsBean.attachment.get(0) != null) {
                userBean.logo = NewEBranchHttpUrl.getNewURL("http://static.branch.example/images-ezb/", branchPersonnelsBean.attachment.get(0).attachmentAddr);
            }
            userBean.brPersonnelTitle = branchPersonnelsBean.brPersonnelTitle;
            usersBeans.add(userBean);

        }
        // Puts the personnel in front: 2 personnel and 5 contacts give 7 rows, with the personnel
        // at positions 0 and 1. listUsers1 itself is changed and returned.
        listUsers1.addAll(0, usersBeans);
        return listUsers1;
    }

    /**
     * 设置数据
     */
    public void setDataToRecyclerView(boolean isFromRefresh, List<ContactListReply.UsersBean> usersBeans) {
        // Created on the first data delivery and given the personnel count, which equals the
        // number of rows mergeData puts in front. Later calls reuse it, so that count stays as it
        // was at creation.
        if (mContactListAdapter == null) {
            mContactListAdapter = new NewEBranchMemberListAdapter(branchInfo.branchPersonnels == null ? 0 : branchInfo.
                    branchPersonnels.size());
            zRecyclerView.setAdapter(mContactListAdapter);
        }

        // A refresh replaces the rows and any other call appends them. A null list is passed
        // through as null either way.
        if (isFromRefresh) {
            mContactListAdapter.setDatas(usersBeans == null ? null : usersBeans);
        } else {
            mContactListAdapter.addDatas(usersBeans == null ? null : usersBeans);
        }
    }


}
