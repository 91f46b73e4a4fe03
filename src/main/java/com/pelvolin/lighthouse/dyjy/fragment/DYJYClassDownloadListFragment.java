/*
 * Shows a class's paged list of study materials to download, with a header row above the items.
 * The class id comes from the arguments. Each request sends the page, that id and a fixed category
 * string, but no user name. Refresh resets mPage and fetches in mode 0, load more fetches the
 * current page in mode 1, and replies replace or append adapter items until the non-empty adapter
 * reaches the reply's count. onDestroy cancels the latest request tag, and tapping an item starts
 * the detail activity with that item's studyMaterialId.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassDownloadDetailActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassDownloadListAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 在班级详情中点击班级下载的Fragment
 */
public class DYJYClassDownloadListFragment extends BaseFragment {
    private ArrayList<CourseResourceListReply.DataBean> listData = new ArrayList<>();

    public static DYJYClassDownloadListFragment newInstance(String classId) {

        Bundle args = new Bundle();
        args.putString("classId", classId);
        DYJYClassDownloadListFragment fragment = new DYJYClassDownloadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ZRecyclerView zRecyclerView;
    private DYJYClassDownloadListAdapter mRecyclerViewAdapter;
    private int mPage = 1;

    private String classId;
    private String[] requestTag = new String[1];

    /*--------------------------------------生命周期相关--------------------------------------*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled in by newInstance, so creating the fragment any other way
        // makes this line fail.
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still showing when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the request whose tag was stored last, before the base class is torn down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // The header is added once, here. The adapter is only attached later, on the first
        // delivery of data.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.headerview_item_dyjy_class_download_list, null);
        zRecyclerView.addHeaderView(headerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page is reset and no-more cleared first, so a refresh asks for page 1 and
                // re-enables load more.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        zRecyclerView.refreshWithPull();
    }
    /*--------------------------------------请求相关--------------------------------------*/

    /**
     * 获取班级下载
     *
     * @param mMode 0 刷新、 1 加载更多
     */
    public void requestCourseResources(final int mMode) {
        // The tag is stored so onDestroy can cancel this request. The fixed category string goes
        // where the other class lists send the user name.
        requestTag[0] = DYJYApiMgr.getStudyMaterialDownloadList(
                mPage, classId, "学习资料",
                new ZResponse<StudyMaterialDownloadListReply>(StudyMaterialDownloadListReply.class) {
                    @Override
                    public void onSuccess(Response response, StudyMaterialDownloadListReply data) {
                        setDataToRecyclerView(data.data, mMode == 0);
                        // An empty reply with count 0 fails the non-zero check, so mPage moves to
                        // 2 instead of ending the list. With a count of 12 and 10 items per page,
                        // the second page reaches 12 >= 12 and sets no more.
                        if (mRecyclerViewAdapter.getItemCount() >= data.count && mRecyclerViewAdapter.getItemCount() != 0) {
                            zRecyclerView.setNoMore(true);
                        } else {
                            mPage++;
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        // 204 表示无数据，不提示错误
                        if (statusCode != 204) {
                            super.onError(statusCode, errorMsg);
                        }

                        // A 204 stays silent, but every error delivers a null list in the current
                        // mode and leaves mPage unchanged for a retry.
                        setDataToRecyclerView(null, mMode == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        zRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /*--------------------------------------界面数据相关--------------------------------------*/

    /**
     * 设置数据到RecyclerView中去
     *
     * @param list      数据
     * @param isRefresh true:刷新 false：加载更多
     */
    public void setDataToRecyclerView(List<StudyMaterialDownloadListReply.DataBean> list, boolean isRefresh) {
        // The adapter is created on first delivery, before onSuccess reads getItemCount.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYClassDownloadListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        // The listener is replaced on every delivery. It opens the detail activity and passes
        // studyMaterialId under that same extra key.
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudyMaterialDownloadListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, StudyMaterialDownloadListReply.DataBean data) {
                ActivityUtil.startActivity(mActivity, DYJYClassDownloadDetailActivity.class, "studyMaterialId", data.studyMaterialId);
            }
        });

        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    @Override
    protected int getRootViewLayId() {
        // Reuses the course list layout, which provides the pullLoadMoreRecyclerView that
        // createView looks up.
        return R.layout.fragment_dyjy_class_course_list;
    }

}
