/*
 * Builds the branch home screen: a headline announcement, a short feed of recent friend-circle
 * posts, the branch name with an honor badge, and a set of entry points. createView binds the
 * views and listeners and then fires three independent requests. Their callbacks fill those areas
 * in whatever order the replies arrive. The only state shared between a callback and a click is
 * announcementId, which the announcement reply sets and the headline tap reads. Every other tap is
 * routed by view id in onClick, either to an activity or to a fragment hosted in the container
 * activity.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchAnnouncementDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchAnnouncementListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchBriefMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchHonorListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOpenPublicListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchFriendsCricleAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.NewBreachName;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchFriendsCircleReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 新e支部主页面fragment
 */
public class NewEBranchMainFragment extends BaseFragment implements View.OnClickListener {

    private TextView toolbarBtnLeft;
    private TextView tvBranchName;
    private RecyclerView friendsRecyclerView;
    private NewEBranchFriendsCricleAdapter adapter;
    private TextView tvMessge;
    private TextView empty;
    /**
     * Stays empty until the announcement reply supplies the first item's id. While it is empty,
     * tapping the headline opens nothing.
     */
    private String announcementId = "";
    private ImageView ivHonor;

    public static NewEBranchMainFragment newInstance() {
        return new NewEBranchMainFragment();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_newebranch_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        //标题
        toolbarBtnLeft = getView(R.id.toolbar_left);
        tvBranchName = getView(R.id.tv_branch_name);
        tvMessge = getView(R.id.tv_messge);
        empty = getView(R.id.empty);
        ivHonor = getView(R.id.iv_honor);
        //最新好友圈RecyclerView
        friendsRecyclerView = getView(R.id.friendsRecyclerView);
        //重要公告
        tvMessge.setOnClickListener(this);
        // All these views share this fragment as their click listener, so each id needs a case in
        // onClick; an id without one falls to default and does nothing.
        getView(R.id.tv_message_more).setOnClickListener(this);

        //为您服务条目
        getView(R.id.organizational_life).setOnClickListener(this);
        getView(R.id.service_activities).setOnClickListener(this);
        getView(R.id.open_publicity).setOnClickListener(this);
        getView(R.id.pay_party).setOnClickListener(this);
        getView(R.id.ll_more).setOnClickListener(this);

        //查看更多
        getView(R.id.tv_plan_more).setOnClickListener(this);
        toolbarBtnLeft.setOnClickListener(this);
        tvBranchName.setOnClickListener(this);
        //新适配器
        adapter = new NewEBranchFriendsCricleAdapter(this, false);
        //新布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                // Refusing vertical scrolling keeps the list from scrolling on its own, so it
                // simply lays out the rows it holds; the feed request asks for three.
                return false;
            }
        };
        friendsRecyclerView.setLayoutManager(linearLayoutManager);
        friendsRecyclerView.setAdapter(adapter);

        //请求重要公告
        requestAnnouncement();

        //请求好友圈消息
        getfriendsCrile(UserMgr.getOrgCode());

        // The branch name and badge are requested by org id, while the friend-circle request above
        // is given the org code.
        getBrechname(UserMgr.getOrgId());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View v, int position, NewsBean item) {
                // Items carrying this id are not opened. Every other item goes to NewsSkipUtil,
                // which picks the screen to open.
                if (!"-10001".equals(item.id)) {
                    NewsSkipUtil.skip(mActivity, item);
                }
            }
        });
        ivHonor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(mActivity, NewEBranchHonorListActivity.class);
            }
        });
    }

    private void requestAnnouncement() {
        // Only the first announcement is shown. A null or empty list shows the placeholder text
        // and leaves announcementId unchanged, so the headline stays inert.
        NewEBranchApiMgr.getNewMainPageAnnouncements(new ZResponse<NewAnnouncementListReply>(NewAnnouncementListReply.class) {
            @Override
            public void onSuccess(Response response, NewAnnouncementListReply resObj) {
                if (resObj.data != null && resObj.data.size() > 0) {
                    tvMessge.setText(resObj.data.get(0).announcementTitle + "");
                    announcementId = resObj.data.get(0).announcementId;
                } else {
                    tvMessge.setText("暂无公告");
                }
            }
        });

    }

    /***
     * 获取好友圈消息
     */
    private void getfriendsCrile(String orgCode) {

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", orgCode);
        map.put("pageSize", "3");
        map.put("pageNo", "1");
        // The GET carries its paging in the query string and asks for the first page of three
        // posts.
        HttpHeaderUtil.get("http://www.branch.example/app/eBanchpage.jspx?channelId=1000634&page=1&pageSize=3", new ZResponse<NewEBranchFriendsCircleReply>(NewEBranchFriendsCircleReply.class) {


            @Override
            public void onSuccess(Response response, NewEBranchFriendsCircleReply resObj) {
                // The empty placeholder shows when the list is null or has no items. Rows are
                // handed to the adapter only when there is at least one.
                if (resObj.list_data != null) {
                    if (resObj.list_data.size() > 0) {
                        empty.setVisibility(View.GONE);
                        adapter.setDatas(resObj.list_data);

                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /***
     * 获取支部名称和支部荣誉称号
     */
    private void getBrechname(String branchId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("branchId", branchId);
        // POSTs the branch id as JSON, then fills the branch name and honor badge from the reply.
        HttpHeaderUtil.postJson("http://api.branch.example/native/app/honorroll/data", map, new ZResponse<NewBreachName>(NewBreachName.class) {
            @Override
            public void onSuccess(Response response, NewBreachName resObj) {
                // Glide.with needs an activity, so a reply that arrives after the fragment has
                // lost its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (resObj != null) {
                    if (resObj.data != null) {
                        tvBranchName.setText(resObj.data.branchName + "");
                        // A flag of "1" loads the animated badge as a GIF, and any other non-empty
                        // flag loads the still image. A null or empty flag leaves the badge as the
                        // layout set it.
                        if (!TextUtils.isEmpty(resObj.data.flag)) {
                            if ("1".equals(resObj.data.flag)) {
                                Glide.with(getActivity()).asGif()
                                        .load(R.drawable.newbranch_honor)
                                        .into(ivHonor);
                            } else {
                                Glide.with(getActivity()).asBitmap()
                                        .load(R.drawable.newbranch_honor_pic)
                                        .into(ivHonor);
                            }
                        }
                    }
                }


            }
        });

    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Only defers to the base class; all loading starts in createView.
        super.lazyLoad(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Fragment screens open through the container activity's openSelf with the fragment class,
        // and full activities open through ActivityUtil.
        switch (v.getId()) {
            //更多
            case R.id.tv_plan_more:
                NewEBranchContainerActivity.openSelf(getContext(), NewEBranchFriendCircleFragment.class);
                break;
            //组织生活
            case R.id.organizational_life:
                NewEBranchContainerActivity.openSelf(getContext(), NewEBranchOrgLifeFragment.class);
                break;
            //服务项目
            case R.id.service_activities:
                NewEBranchContainerActivity.openSelf(getContext(), NewEBranchServiceFragment.class);
                break;
            //公开公示
            case R.id.open_publicity:
                ActivityUtil.startActivity(getActivity(), NewEBranchOpenPublicListActivity.class);
                break;
            //引导
            case R.id.pay_party:
                // The entry with this id opens the guide list fragment.
                NewEBranchContainerActivity.openSelf(getContext(), NewEBranchGuideFragment.class);

                break;
            //标题左边栏目
            case R.id.toolbar_left:
                // The left toolbar button closes the host activity instead of opening anything.
                mActivity.finish();
                break;
            //支部名称
            case R.id.tv_branch_name:
                ActivityUtil.startActivity(mActivity, NewEBranchBriefMainActivity.class);
                break;
            //更多
            case R.id.ll_more:
                NewEBranchContainerActivity.openSelf(getContext(), NewEBranchMoreFragment.class);
                break;
            //消息公告
            case R.id.tv_messge:
                // The guard means a tap before the reply arrives, or after an empty reply, does
                // nothing.
                if (!TextUtils.isEmpty(announcementId)) {
                    //详情
                    Bundle bundle = new Bundle();
                    // The detail activity gets the id and a type of "1" in a bundle passed under
                    // the key "data".
                    bundle.putString("id", announcementId + "");
                    bundle.putString("type", "1");
                    ActivityUtil.startActivity(mActivity, NewEBranchAnnouncementDetailActivity.class, "data", bundle);
                }
                break;
            //更多消息
            case R.id.tv_message_more:
                ActivityUtil.startActivity(getActivity(), NewEBranchAnnouncementListActivity.class);
                break;
            default:


                break;

        }
    }
}
