/*
 * Shows a four-column grid of entry tiles and turns each tile tap into navigation. A tap is
 * dispatched purely by the tile's position, either to NewEBranchContainerActivity hosting a
 * fragment class or to a standalone activity. The back icon closes the screen only when it sits
 * inside the container activity.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOpenPublicListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgLogListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchSecretaryMailListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchMoreAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

/**
 * 我的党在身边->8大功能跳转到更多的界面--即初始界面
 */
public class NewEBranchMoreFragment extends BaseFragment {

    /**
     * Created at field initialisation, so it already exists when createView attaches it. The order
     * of its items decides which position each tile reports to the click switch below.
     */
    private NewEBranchMoreAdapter mRecyclerViewAdapter = new NewEBranchMoreAdapter();
    private ZRecyclerView zRecyclerView;

    public static NewEBranchMoreFragment newInstance() {
        Bundle           args     = new Bundle();
        NewEBranchMoreFragment fragment = new NewEBranchMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);

        // Closes the host only when it is NewEBranchContainerActivity. Under any other host, a
        // back tap does nothing.
        getView(R.id.iv_back).setOnClickListener(v -> {
            if (getActivity() instanceof NewEBranchContainerActivity) {
                getActivity().finish();
            }
        });
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        // Pull-to-refresh is switched off, so nothing on this grid ever triggers a reload.
        zRecyclerView.setIsRefreshEnabled(false);
        zRecyclerView.setGridLayout(true, 4);
        zRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setOnItemClickListener((view, position, item) -> {
            // The position-to-destination mapping assumes the adapter lists tiles in exactly this
            // order. Any position outside 0 to 7 matches no case and the tap is ignored.
            switch (position) {
                case 0://组织生活
                    NewEBranchContainerActivity.openSelf(getContext(), NewEBranchOrgLifeFragment.class);
                    break;
                case 1://支部服务
                    NewEBranchContainerActivity.openSelf(getContext(), NewEBranchServiceFragment.class);
                    break;
                case 2://组织公开
                    ActivityUtil.startActivity(getActivity(), NewEBranchOpenPublicListActivity.class);
                    break;
                case 3://敬请期待
                    ActivityUtil.startActivity(mActivity, ComingSoonActivity.class);
                    break;
                case 4://组织开展指南
                    NewEBranchContainerActivity.openSelf(getContext(), NewEBranchGuideFragment.class);
                    break;
                case 5://组织开展日志

                    ActivityUtil.startActivity(mActivity, NewEBranchOrgLogListActivity.class);
                    break;
                case 6://书记信箱
                    ActivityUtil.startActivity(mActivity, NewEBranchSecretaryMailListActivity.class);
                    break;
                case 7://在线考试
                    // Unlike the other container launches, this one passes an extra boolean and a
                    // title string to openSelf.
                    NewEBranchContainerActivity.openSelf(mActivity, NewEBranchOnlineExamListFragment.class,true,"学习测试");
                    break;
            }
        });


    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_more;
    }
}
