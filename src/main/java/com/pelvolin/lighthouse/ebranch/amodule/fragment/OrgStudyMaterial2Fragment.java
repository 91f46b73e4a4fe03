/*
 * Shows a paged list of study materials in a pull-to-refresh list, filtered by an ebranchFlag read
 * from the fragment arguments, and opens a material's detail screen on tap. createView wires
 * refresh and load-more, lazyLoad starts the first load, and both go through
 * requestCourseResources, which sends mPage and ebranchFlag and passes the reply to
 * setDataToRecyclerView. A refresh resets mPage to 1; each successful page that still leaves items
 * unloaded advances it. refreshFragmentData swaps the flag and reloads from the first page, and
 * onDestroy cancels the latest request by its stored tag.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgStudyMaterialDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgStudyMaterialAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 支部学习--文章
 */
public class OrgStudyMaterial2Fragment extends BaseFragment {

    private ZRecyclerView mRecyclerView;
    private OrgStudyMaterialAdapter mRecyclerViewAdapter;
    private ArrayList<StudyMaterialListReply.DataBean> listData = new ArrayList<>();
    private int mPage = 1;
    private String[] requestTag = new String[1];
    /**
     * Sent with every page request; onCreate sets it from the arguments and refreshFragmentData
     * can replace it.
     */
    private String ebranchFlag;

    public static OrgStudyMaterial2Fragment newInstance(String ebranchFlag) {
        Bundle args = new Bundle();
        args.putString("ebranchFlag", ebranchFlag);

        OrgStudyMaterial2Fragment fragment = new OrgStudyMaterial2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // arguments another way.
        ebranchFlag = getArguments().getString("ebranchFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any refresh or load-more indicator still showing when the fragment stops.
        mRecyclerView.setPullLoadMoreCompleted();
    }


    @Override
    public void onDestroy() {
        // Cancels the latest request by its tag before teardown; only one tag is ever stored.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        mRecyclerView.setIsProceeConflict(true);
        mRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        mRecyclerView.setIsShowNoMore(false);

        mRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and the no-more flag lets paging start over from the first
                // page.
                mPage = 1;
                mRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // Appends the page held in mPage, which the last successful reply advanced.
                requestCourseResources(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts the first load through the list's pull-refresh, the same path a user refresh
        // takes.
        mRecyclerView.refreshWithPull();

    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    public void requestCourseResources(final int type) {
        // type 0 replaces the list and any other value appends; the current ebranchFlag is read
        // when the request is built.
        requestTag[0] = EBranchApiMgr.getStudyMaterialList(mPage, ebranchFlag,
                new ZResponse<StudyMaterialListReply>(StudyMaterialListReply.class) {
                    @Override
                    public void onSuccess(Response response, StudyMaterialListReply reply) {

                        setDataToRecyclerView(reply.data, type == 0);

                        // Example: count 30 with 30 items shown sets no-more and leaves mPage as
                        // it is; with 10 shown, mPage advances for the next load-more.
                        if (mRecyclerViewAdapter.getItemCount() >= reply.count) {//已加载全部数据
                            mRecyclerView.setNoMore(true);
                        } else {
                            mPage++;
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // mPage stays unchanged on error, so a retry asks for the same page.
                        setDataToRecyclerView(null, type == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull or load-more indicator once the request is over.
                        mRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void setDataToRecyclerView(List<StudyMaterialListReply.DataBean> list, boolean isRefresh) {
        // The adapter is created on the first reply, so onSuccess reads its count only after it
        // exists.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new OrgStudyMaterialAdapter();
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudyMaterialListReply
                    .DataBean>() {
                @Override
                public void onItemClick(View itemView, int position, StudyMaterialListReply.DataBean item) {
                    // The detail screen receives the material's id under the key "id".
                    ActivityUtil.startActivity(mActivity, OrgStudyMaterialDetailActivity.class, "id", item
                            .studyMaterialId);
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    public void refreshFragmentData(String ebranchFlag) {
        // Stores the new flag before refreshing so the reload from page 1 uses it.
        this.ebranchFlag = ebranchFlag;
        mRecyclerView.refreshWithPull();
    }

}
