/*
 * Shows a paged, pull-to-refresh list of study materials for the e-branch given by ebranchFlag,
 * and opens a detail screen when an item is tapped. createView wires the pull listener, lazyLoad
 * starts the first pull, and each pull calls requestCourseResources. That request's callbacks feed
 * setDataToRecyclerView, then either advance mPage or mark the list as having no more data.
 * Refresh resets mPage to 1, and requestTag keeps the latest request handle so onDestroy can
 * cancel it.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgStudyMaterialDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgStudyMaterialAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 新e支部学习资料
 */

public class NewEBranchOrgStudyMaterialFragment extends BaseFragment {

    /**
     * Stays null until the first reply, success or error, reaches setDataToRecyclerView.
     */
    private NewEBranchOrgStudyMaterialAdapter    mRecyclerViewAdapter;
    private ArrayList<StudyMaterialListReply.DataBean> listData      = new ArrayList<>();
    /**
     * Page to request next. It moves forward only after a successful reply that leaves items still
     * unfetched, so a failed load-more asks for the same page again.
     */
    private int                                  mPage               = 1;
    private ZRecyclerView                        zRecyclerView;
    /**
     * Slot 0 is overwritten by each new request, so it holds only the most recent handle.
     */
    private String[]                             requestTag          = new String[1];

    private String ebranchFlag;

    /**
     * The flag goes into the arguments Bundle, so onCreate can read it back when the system
     * recreates the fragment.
     */
    public static NewEBranchOrgStudyMaterialFragment newInstance(String ebranchFlag) {
        Bundle bundle = new Bundle();
        bundle.putString("ebranchFlag", ebranchFlag);
        NewEBranchOrgStudyMaterialFragment fragment = new NewEBranchOrgStudyMaterialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance; otherwise getArguments() returns null
        // here.
        ebranchFlag = getArguments().getString("ebranchFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running pull or load-more indicator when the fragment leaves the screen.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request before teardown, so its callbacks do not reach zRecyclerView
        // afterwards.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        // Unlike the two course fragments, this list hides the no-more footer.
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Resetting mPage and the no-more flag lets paging start over, even after an
                // earlier reply ended it.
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
        // The first load goes through the same pull-to-refresh path wired in createView.
        zRecyclerView.refreshWithPull();
    }

    /**
     * 请求学习资料列表
     */
    public void requestCourseResources(final int pullType/*0:下拉刷新1：上拉加载*/) {
        // Sends the current mPage. pullType 0 replaces the list and 1 appends to it.
        requestTag[0] = NewEBranchApiMgr.getStudyMaterialList(mPage, ebranchFlag,
                new ZResponse<StudyMaterialListReply>(StudyMaterialListReply.class) {
                    @Override
                    public void onSuccess(Response response, StudyMaterialListReply reply) {
                        setDataToRecyclerView(reply.data, pullType == 0);
                        // Example: with count 12 and 10 items per page, the first reply shows 10,
                        // which is below 12, so mPage becomes 2. The second reply brings the total
                        // to 12 and ends paging. A count of 0 ends paging at once.
                        if ((mRecyclerViewAdapter.getItemCount() >= reply.count)) {
                            zRecyclerView.setNoMore(true);
                        } else {
                            mPage++;
                        }
                    }

                    @Override
                    public void onError(int errorType, String msg) {
                        super.onError(errorType, msg);
                        // Still goes through setDataToRecyclerView so the adapter gets created
                        // even when the first request fails. pullType decides whether null goes to
                        // setDatas or addDatas.
                        setDataToRecyclerView(null, pullType == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh or load-more indicator once the request has finished.
                        zRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 刷新RecyclerView数据
     */
    public void setDataToRecyclerView(List<StudyMaterialListReply.DataBean> dataBeans, boolean isPullDown) {
        if (mRecyclerViewAdapter == null) {    //首次使用时创建适配器
            mRecyclerViewAdapter = new NewEBranchOrgStudyMaterialAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            // The click listener is attached only once, together with the adapter.
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudyMaterialListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, StudyMaterialListReply.DataBean dataBean) {
                    // The detail screen receives the material's studyMaterialId under the key
                    // "id".
                    ActivityUtil.startActivity(mActivity, NewEBranchOrgStudyMaterialDetailActivity.class, "id", dataBean.studyMaterialId);
                }
            });
        }
        if (isPullDown) {
            mRecyclerViewAdapter.setDatas(dataBeans);
        } else {
            mRecyclerViewAdapter.addDatas(dataBeans);
        }
    }

    /**
     * 刷新fragment的数据
     *
     * @param ebranchFlag
     */
    public void refreshFragmentData(String ebranchFlag) {
        // The flag is stored before the pull, so the refresh that follows requests page 1 with the
        // new flag.
        this.ebranchFlag = ebranchFlag;
        zRecyclerView.refreshWithPull();
    }

}
