/*
 * Shows a paged exam list for the user's branch. Pull-to-refresh resets to page 1 and replaces the
 * rows; load-more requests the next page and appends it. The page counter advances until the
 * adapter holds reply.count rows. The "userFlag" argument decides when the first load happens.
 * When it is "0", the toolbar is hidden and the list loads in createView; otherwise the toolbar is
 * padded for the status bar and loading waits for lazyLoad. Tapping an exam whose status is 1
 * opens its detail screen, and an OK result from that screen refreshes the list.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchExamDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.DYJYExamListAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 在线考试列表页面
 */
public class NewEBranchOnlineExamListFragment extends BaseFragment implements View.OnClickListener {
    private TextView         toolbarBtnLeft;
    private DYJYExamListAdapter mRecyclerViewAdapter;
    private ZRecyclerView    zRecyclerView;
    /**
     * A single slot holding the tag of the latest request, so onDestroy can cancel it. Each new
     * request overwrites the previous tag.
     */
    private String[]         requestTag = new String[1];
    /**
     * The one-based number of the next page to request. Refresh resets it to 1, and it is
     * incremented only while more rows remain.
     */
    private int     mPage = 1;

    public static NewEBranchOnlineExamListFragment newInstance(String userFlag) {
        Bundle           args     = new Bundle();
        args.putString("userFlag", userFlag);
        NewEBranchOnlineExamListFragment fragment = new NewEBranchOnlineExamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String userFlag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        userFlag = getArguments().getString("userFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any spinner that is still running when the fragment leaves the screen.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Reads userFlag, which onCreate has already set because onCreate runs before the view is
        // built.
        resizeHeaderLayout();
        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        toolbarBtnLeft.setOnClickListener(this);

        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(mActivity, R.layout.view_pullrecycler_empty);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Page and no-more state are reset before requesting, so a refresh starts over
                // even after the list was marked complete.
                NewEBranchOnlineExamListFragment.this.mPage = 1;
                zRecyclerView.setNoMore(false);
                // Type 0 means replace and type 1 means append; onSuccess and onError turn it into
                // the isRefresh flag.
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        // Exactly one of this branch and lazyLoad starts the first load, chosen by userFlag.
        if("0".equals(userFlag)) {
            zRecyclerView.refreshWithPull();
        }
        super.createView(savedInstanceState);
    }

    private void resizeHeaderLayout() {
        RelativeLayout rl_toolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        if("0".equals(userFlag)) {
            rl_toolbar.setVisibility(View.GONE);
        }
        else {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
            rl_toolbar.setPadding(0, statusBarHeight, 0, 0);
            // The height grows by the padding so the content area keeps its size. For example, a
            // 48px toolbar with a 24px status bar becomes 72px with 24px top padding. Running this
            // twice would add the height twice.
            rl_toolbar.getLayoutParams().height += statusBarHeight;
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        if(!"0".equals(userFlag)) {
            zRecyclerView.refreshWithPull();
        }
    }


    public void requestCourseResources(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("branchId", UserMgr.getOrgId());
        map.put("userId", UserMgr.getUserName());
        map.put("pageNo", String.valueOf(mPage));
        // The page size is fixed at 10, so the count check below reaches the end after
        // ceil(count/10) pages.
        map.put("pageSize", String.valueOf(10));

        requestTag[0] = HttpHeaderUtil.postJson("http://exam-service.example/native/app/exam/list", map, new ZResponse<ExamListReply>(ExamListReply.class) {
            @Override
            public void onSuccess(Response response, ExamListReply reply) {
                // Rows are added before the end check, so the adapter count already includes this
                // page.
                setDataToRecyclerView(reply.data, type == 0);

                // With count 25, pages one to three give 10, 20 and 25 rows; 25 >= 25 stops paging
                // and mPage stays at 3. An empty adapter is never marked finished.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count && mRecyclerViewAdapter.getItemCount() != 0) {
                    zRecyclerView.setNoMore(true);
                    return;
                }
                mPage++;
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // Error 204 skips the default error handling and is treated like an empty page.
                if (errorNo != 204) {
                    super.onError(errorNo, strMsg);
                }
                // Null data still goes through the replace or append path, which also creates the
                // adapter on a first failed load.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull or load indicator once the request ends.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ExamListReply.DataBean> result, boolean isRefresh) {
        // The adapter is built lazily on the first response. The onSuccess count check runs after
        // this call, so the adapter is non-null by then.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYExamListAdapter(this);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            // The detail button and a whole-row tap both route to clickExam, so their behaviour
            // stays identical.
            mRecyclerViewAdapter.setOnClickGoTODetaiListener(new DYJYExamListAdapter.OnClickGoTODetaiListener() {
                @Override
                public void goDetail(ExamListReply.DataBean result) {
                    clickExam(result);
                }
            });
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ExamListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, ExamListReply.DataBean item) {
                    clickExam(item);
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(result);
        } else {
            mRecyclerViewAdapter.addDatas(result);
        }
    }

    private void clickExam(ExamListReply.DataBean item) {
        try {
            // An empty status counts as 0 and a non-numeric status is caught and ignored. Only
            // status 1 opens the detail screen.
            int stateFlag = Integer.valueOf(TextUtils.isEmpty(item.status) ? "0" : item.status);
            if (stateFlag == 1) {
                startExamListDetail(item,stateFlag);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The second argument is sent as the "stateFlag" extra; when called from clickExam it is
     * always 1.
     */
    public void startExamListDetail(ExamListReply.DataBean result,int position){
        Intent intent = new Intent(mActivity, NewEBranchExamDetailActivity.class);
        intent.putExtra("id", result.examId);
        intent.putExtra("stateFlag", position);
        intent.putExtra("examLength", result.examLength);
        intent.putExtra("versionUnifiedUserRel"," ");
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // -1 is Activity.RESULT_OK, so only a successful return from the detail screen
                // reloads the list from page 1.
                if (resultCode == -1) {
                    zRecyclerView.refreshWithPull();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.finish();
                break;
        }

    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_online_exam;
    }
}
