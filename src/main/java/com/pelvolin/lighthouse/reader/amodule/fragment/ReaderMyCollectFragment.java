/*
 * Shows the logged-in user's collected reader resources as a paged three-column grid, and lets
 * them open, select and remove items. Page loads go through ReaderApiMgr.requestCollectStateList.
 * mPage holds the next page token: refresh resets it to "1", and each reply advances it until the
 * server answers "-1". When the user is not logged in, a login prompt replaces the list, and a
 * successful login reloads it. Removal sends the selected ids in one request and then refreshes
 * the list.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderNewspaperActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderMyCollectAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ReaderMyCollectFragment extends BaseFrameFrag {

    private RelativeLayout rlNotLogin;
    private ZRecyclerView zRecyclerView;
    private ReaderMyCollectAdapter mRecyclerViewAdapter;
    /**
     * Server page token, kept as a string because the reply's next_page is stored here unchanged.
     */
    private String mPage = "1";
    /**
     * Index 0 holds the list request, index 1 the remove request; both are cancelled in onDestroy.
     */
    private String[] requestTag = new String[2]; //取消请求

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_my_collect;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until createView runs; the check keeps onResume from touching views that do not
        // exist yet.
        if (zRecyclerView != null) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    public static ReaderMyCollectFragment newInstance() {
        Bundle args = new Bundle();
        ReaderMyCollectFragment fragment = new ReaderMyCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        rlNotLogin = getView(R.id.rl_notlogin);
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setGridLayout(true, 3);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page and replaces the data (from 0).
                mPage = "1";
                zRecyclerView.setNoMore(false);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the page stored in mPage and appends (from 1).
                getDataFromServer(1);
            }
        });

        // The login button is always wired up, so it works whenever the login prompt is shown. A
        // RESULT_OK from login reloads the list.
        getView(R.id.btn_reader_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent intent) {
                        if (resultCode == Activity.RESULT_OK) {
                            refreshData();
                        }
                    }
                });
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        refreshData();
    }

    /**
     * Every load goes through this login check. When logged out, no request is made and only the
     * prompt is shown.
     */
    private void refreshData() {
        if (!UserMgr.isLogin()) {
            rlNotLogin.setVisibility(View.VISIBLE);
            zRecyclerView.setVisibility(View.GONE);
        } else {
            rlNotLogin.setVisibility(View.GONE);
            zRecyclerView.setVisibility(View.VISIBLE);
            zRecyclerView.refreshWithPull();
        }
    }

    /**
     * With from set to 0 the reply replaces the grid; any other value appends it.
     */
    public void getDataFromServer(final int from) {
        requestTag[0] = ReaderApiMgr.requestCollectStateList(mPage, new ZResponse<ReaderCollectListReply>(ReaderCollectListReply.class) {
            @Override
            public void onSuccess(Response response, ReaderCollectListReply reply) {
                setDataToRecyclerView(reply.list_data, from == 0);
                // A next_page of "-1" ends paging. Otherwise the token is saved for the next
                // load-more.
                if ("-1".equals(reply.next_page)) {
                    zRecyclerView.setNoMore(true, 16, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // An error sends null through the same replace or append path.
                setDataToRecyclerView(null, from == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either success or error, so the pull indicator always stops.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ReaderResourceInfo> resourceInfos, boolean isFrom) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new ReaderMyCollectAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            // The click listener is set only when the adapter is first created, so it survives
            // later data swaps.
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View v, int pos, ReaderResourceInfo resourceInfo) {
                    // While the "COLLECT_IS_CHECKED" preference is true, taps open nothing.
                    if (!SPUtil.getBoolean("COLLECT_IS_CHECKED", false)) {
                        if (resourceInfo.resourceType == 2) {//这里是指resourceType == 2的时候是阅读器报刊
                            Intent intent = new Intent(mActivity, ReaderNewspaperActivity.class);
                            intent.putExtra("resourceInfo", resourceInfo);
                            startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                                @Override
                                public void onResult(int resultCode, Intent intent) {
                                    // A RESULT_OK from the reader reloads the list, so changes
                                    // made there show up.
                                    if (resultCode == Activity.RESULT_OK) {
                                        refreshData();
                                    }
                                }
                            });
                        } else {
                            Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                            intent.putExtra("resourceInfo", resourceInfo);
                            startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                                @Override
                                public void onResult(int resultCode, Intent intent) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        refreshData();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

        // Refreshes replace the grid contents; load-more appends to them.
        if (isFrom) {
            mRecyclerViewAdapter.setDatas(resourceInfos);
        } else {
            mRecyclerViewAdapter.addDatas(resourceInfos);
        }
    }

    /**
     * Redraws the grid. With true, it first unchecks every loaded item.
     */
    public void notifyData(boolean clearAllChecked) {
        if (mRecyclerViewAdapter != null) {
            if (clearAllChecked) {
                ArrayList<ReaderResourceInfo> resourceInfos = mRecyclerViewAdapter.getDatas();
                for (ReaderResourceInfo info : resourceInfos) {
                    info.isChecked = false;
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks every loaded item and redraws. It does nothing before the adapter exists.
     */
    public void ChooseAll() {
        if (mRecyclerViewAdapter != null) {
            ArrayList<ReaderResourceInfo> resourceInfos = mRecyclerViewAdapter.getDatas();
            for (ReaderResourceInfo info : resourceInfos) {
                info.isChecked = true;
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter must already exist, or getDatas throws.
     */
    public void unCollect(final BookshelfFragment.OnCollectDeleteSuccess onSuccessListener) {
        List<ReaderResourceInfo> readerCollectInfo = mRecyclerViewAdapter.getDatas();
        if (readerCollectInfo != null) {
            StringBuilder stringBuffer = new StringBuilder();
            for (ReaderResourceInfo info : readerCollectInfo) {
                if (info.isChecked) {
                    // Checked ids are joined with commas, and the last comma is trimmed below. For
                    // example, ids 5 and 9 give "5,9".
                    stringBuffer.append(info.id).append(",");
                }
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                requestTag[1] = ReaderApiMgr.operateCollectStateList(stringBuffer.toString(), new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
                    @Override
                    public void onSuccess(Response response, ReaderCollectStateReply reply) {
                        // The list reloads from page one before the host's success callback runs.
                        zRecyclerView.refreshWithPull();
                        onSuccessListener.onSuccess();
                    }

                    // On error the default error handling runs and the list reloads; the listener
                    // is not told of success.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        zRecyclerView.refreshWithPull();
                    }
                });

            } else {
                ToastUtil.toastShort("请选中删除对象");
            }
        }
    }

}
