/*
 * Shows the member contact roster built from two requests, and opens a chat when a registered
 * member's row is tapped. A pull-to-refresh, started once at creation, fetches the base name list.
 * If that list has entries, an automatic login runs, and then a second request fetches ids and
 * avatars that mergeData copies onto the base entries by matching hash. mList is the single
 * backing list: setDataToRecyclerView clears or extends it, hands it to the adapter and writes its
 * size into the toolbar title. Failures end the loading indicator, and a failed second request
 * still shows the base list. A login failure that is not a network error sends the user to the
 * login screen.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEbranchRecyclerViewRosterAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.ZRecycleViewDivider;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 通讯录界面
 */
public class NewEbranchRosterActivity extends BaseActivity {

    private ZRecyclerView zRecyclerView;
    private NewEbranchRecyclerViewRosterAdapter newEbranchRecyclerViewRosterAdapter;

    /**
     * Backs the adapter. itemClick indexes into it by the tapped position, so its order must match
     * what the adapter shows.
     */
    List<ContactListReply.UsersBean> mList = new ArrayList<>();
    /**
     * Index 0 holds the tag of the base list request and index 1 the tag of the detail request.
     * onDestroy cancels both.
     */
    private String[] requestTag = new String[2];

    /**
     * The %s receives the roster size, e.g. 12 entries give "党员交流12人".
     */
    private String title = "党员交流%s人";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newebranch_activity_roster);
        initView();
        initData();
        initClick();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running pull indicator when the screen leaves view.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels both requests before teardown, so their callbacks do not touch the destroyed
        // views.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initData() {
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Triggers the first load by going through onRefresh, i.e. requestData.
        zRecyclerView.refreshWithPull();
    }

    private void initClick() {
        zRecyclerView.setOnItemClickListener((v, pos, item) -> {
            itemClick(pos);
        });
    }

    private void itemClick(int pos) {

        ContactListReply.UsersBean bean = mList.get(pos);

        // An entry counts as unregistered when it has no id or isRegister is "0". Entries that
        // mergeData did not match keep whatever id the first request gave them.
        if (TextUtils.isEmpty(bean.id) || "0".equals(bean.isRegister)) {
            ToastUtil.toastShort("该用户未在示例党建平台注册，不是该平台用户，不能进行互动交流");
        } else {
            Intent intent = new Intent(mActivity, NewEBranchChatActivity.class);
            intent.putExtra("data", bean);

            // The chat screen is started only from the login callback, so it opens only after the
            // login check passes.
            LoginMgr.checkLogin(mActivity, new AppsItemMgr.OnLoginListener() {
                @Override
                public void onLogin() {
                    mActivity.startActivity(intent);
                }
            });
        }

    }

    private void initView() {
        zRecyclerView = (ZRecyclerView) getView(R.id.zrecyclerview);

        newEbranchRecyclerViewRosterAdapter = new NewEbranchRecyclerViewRosterAdapter(this);
        // Load-more is off, because the whole roster arrives in one refresh.
        zRecyclerView.setIsLoadMoreEnabled(false);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setAdapter(newEbranchRecyclerViewRosterAdapter);
        zRecyclerView.setIsProceeConflict(true);

        // Inflated without a parent and handed to the list to show when it has no rows.
        View errView = LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        zRecyclerView.setEmptyView(errView);

        int height = 1;
        //1,设置分隔线（方向 0 为水平）
        ZRecycleViewDivider sildDivider = new ZRecycleViewDivider(mActivity, 0, height, mActivity.getResources().getColor(R.color.gray_mid));
        zRecyclerView.addItemDecoration(sildDivider);
    }

    /**
     * 2份数据接口，1份请求名单，1份请求图像等数据
     */
    private void requestData() {

        // Step one fetches the base roster. Only a non-empty result leads to the login and detail
        // steps.
        requestTag[0] = NewEBranchApiMgr.requestContactList1(new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply resObj) {
                // A null or empty roster clears mList, so the title reads a count of 0.
                if (resObj.users == null || resObj.users.size() <= 0) {
                    setDataToRecyclerView(true, null);
                    zRecyclerView.setPullLoadMoreCompleted();
                } else {
                    LoginMgr.loginAuto(new LoginMgr.OnFinishListener() {
                        @Override
                        public void onFinished(boolean isSusess, boolean isNetWorkErr, String msg) {
                            if (isSusess) {
                                // Type 0 makes the merged result replace the current list.
                                requestContacts2(0, resObj.users);
                            } else {
                                zRecyclerView.setPullLoadMoreCompleted();
                                if (isNetWorkErr) {
                                    ToastUtil.toastShort("token获取失败，请重试");
                                } else {
                                    // For a login failure that is not a network error, the login
                                    // screen opens. Returning with RESULT_OK restarts the whole
                                    // sequence through a pull-refresh, and any other result goes
                                    // to the main screen.
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    ((BaseFrameActivity) mActivity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {

                                        @Override
                                        public void onResult(int resultCode, Intent data) {
                                            if (resultCode == RESULT_OK) {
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
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // A failed base request leaves mList and the title as they were.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 获取全部数据
     *
     * @param type  0 刷新，其他为加载
     * @param users 接口获取的列表数据
     */
    public void requestContacts2(int type, List<ContactListReply.UsersBean> users) {

        // Step two sends the base entries so that the reply can carry their ids and avatars.
        requestTag[1] = NewEBranchApiMgr.requestContactList2(users, new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply resObj) {
                //合并数据
                List<ContactListReply.UsersBean> datas = mergeData(users, resObj.users);
                //获取全部数据成功后刷新页面
                setDataToRecyclerView(type == 0, datas);

                zRecyclerView.setPullLoadMoreCompleted();
                // The whole roster is loaded in one go, so no further pages are offered.
                zRecyclerView.setNoMore(true);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Falls back to the base entries without ids or avatars, so the roster still
                // shows.
                setDataToRecyclerView(type == 0, users);
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both outcomes, so the indicator is completed even if the branches
                // above did not reach that call.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * With isRefresh, the old rows are dropped first. Null or empty users add nothing, so a
     * refresh with no users leaves an empty list titled with 0. The adapter is always given the
     * same mList instance.
     */
    public void setDataToRecyclerView(boolean isRefresh, List<ContactListReply.UsersBean> users) {

        if (isRefresh) {
            mList.clear();
        }

        if (users != null && !users.isEmpty()) {
            mList.addAll(users);
        }
        newEbranchRecyclerViewRosterAdapter.setDatas(mList);
        setToolbarTitle(String.format(title, String.valueOf(mList.size())));
    }


    //合并数据userHash一致的情况，userlogo和userinfoID是要请求接口获得的
    private List<ContactListReply.UsersBean> mergeData(List<ContactListReply.UsersBean> dateBases, List<ContactListReply.UsersBean> datas) {
        // For each base entry, the first returned entry with an equal, non-null hash supplies id
        // and logo, and break stops the search there. Unmatched entries are left as they were. The
        // base entries are updated in place and the same list is returned.
        for (ContactListReply.UsersBean dateBase : dateBases) {  //取基础数据作为源数据
            for (ContactListReply.UsersBean data : datas) {
                if (dateBase.hash == null || !dateBase.hash.equals(data.hash)) {
                    continue;
                }
                dateBase.id = data.id;
                dateBase.logo = data.logo;
                Log.d("http", String.valueOf(data.logo));
                break;
            }
        }
        return dateBases;
    }
}
