/*
 * Shows a paged list of organization-life news for one category, with an optional row of
 * sub-category tags that select which category id is queried. newInstance packs the child
 * categories and the parent id into arguments, and onCreate reads them back. initTagLayout draws
 * one tag per child, and lazyLoad picks the first child, or the parent when there are no children,
 * before starting a pull refresh. The pull listener resets mPage on refresh, requestOrgLifeList
 * fetches a page for curOrgLifeTypeId, and setDataToRecyclerView replaces or appends the rows.
 * These callbacks share mPage, curOrgLifeTypeId and the adapter.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgListNewsAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrgLifeNewsFragment extends BaseFragment {

    /**
     * Child categories copied from the "data" argument. The list is empty when the category has no
     * children, and then the tag row is hidden.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> listOrgLifeType = new ArrayList<>();
    /**
     * Classification id sent with each list request. lazyLoad sets it first, and a tag click
     * changes it.
     */
    private String                                   curOrgLifeTypeId;
    private LinearLayout                             llTag;
    private HorizontalScrollView                     hsTag;
    private String                                   parentId;

    // RecyclerView
    private OrgListNewsAdapter mRecyclerViewAdapter;
    private ZRecyclerView      zRecyclerView;

    /**
     * Next page to request, starting at 1. It advances only after a successful load that still
     * leaves rows to fetch, so a failed load-more requests the same page again.
     */
    private int mPage = 1;

    /**
     * The list request's tag is stored at index 1, and onDestroy cancels the tags held in this
     * array.
     */
    private String[] requestTag = new String[2];

    public static OrgLifeNewsFragment newInstance(ArrayList<OrgLifeNewsTypeReply.ListBean> listTypes, String typeId) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", listTypes);
        bundle.putString("parentId", typeId);
        OrgLifeNewsFragment fragment = new OrgLifeNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listOrgLifeType.clear();
        // getArguments() is read without a null check, so this fragment relies on the bundle that
        // newInstance builds.
        ArrayList<OrgLifeNewsTypeReply.ListBean> listTypes = getArguments().getParcelableArrayList("data");
        if (listTypes != null) {
            listOrgLifeType.addAll(listTypes);
        }
        parentId = getArguments().getString("parentId");
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable final Bundle savedInstanceState) {
        llTag = getView(R.id.ll_tag);
        hsTag = getView(R.id.hs_tag);
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page one and clears the no-more state, so loading
                // more works again.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestOrgLifeList(0);
            }

            @Override
            public void onLoadMore() {
                requestOrgLifeList(1);
            }
        });
        initTagLayout();
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable final Bundle savedInstanceState) {
        // Matches initTagLayout, which colors the first tag as selected. With no child tags, the
        // parent category id is queried instead.
        curOrgLifeTypeId = listOrgLifeType.size() == 0 ? parentId : listOrgLifeType.get(0).classificationId;
        zRecyclerView.refreshWithPull();
    }

    /**
     * 初始化标签布局
     */
    private void initTagLayout() {
        llTag.removeAllViews();
        if (listOrgLifeType.size() == 0) {
            hsTag.setVisibility(View.GONE);
        } else {
            hsTag.setVisibility(View.VISIBLE);
            // Converts dp sizes to pixels: 6dp outer margins, 3dp vertical and 9dp horizontal tag
            // padding, and a 1dp divider width.
            int margin = DisplayUtil.dip2px(mActivity, 6);
            int marginBottom = DisplayUtil.dip2px(mActivity, 3);

            int leftMargin = DisplayUtil.dip2px(mActivity, 9);
            int dividerWidth = DisplayUtil.dip2px(mActivity, 1);

            LinearLayout.LayoutParams llpDivider = new LinearLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            llpDivider.topMargin = margin;
            llpDivider.bottomMargin = margin;


            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.leftMargin = margin;
            llp.rightMargin = margin;

            llTag.setPadding(margin, 0, margin, 0);

            for (int i = 0; i < listOrgLifeType.size(); i++) {
                final OrgLifeNewsTypeReply.ListBean orgLifeType = listOrgLifeType.get(i);

                TextView tv = new TextView(mActivity);
                tv.setText(orgLifeType.classificationName);
                tv.setTextColor(i == 0 ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.black_light_light));

                tv.setPadding(leftMargin, marginBottom, leftMargin, marginBottom);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);


                // Only one tag is selected at a time. Every TextView child is reset to the normal
                // color, and dividers are skipped because they are plain Views that fail the
                // instanceof check. Then the clicked tag is highlighted, its id becomes the query
                // id, and the list is refreshed.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        int curVisibleChildCount = llTag.getChildCount();
                        for (int i1 = 0; i1 < curVisibleChildCount; i1++) {
                            if (llTag.getChildAt(i1) instanceof TextView) {
                                ((TextView) llTag.getChildAt(i1)).setTextColor(getResources().getColor(R.color.black_light_light));
                            }
                        }
                        curOrgLifeTypeId = orgLifeType.classificationId;
                        ((TextView) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                        zRecyclerView.refreshWithPull();
                    }
                });
                llTag.addView(tv, llp);

                // Dividers go only between tags, so n tags produce n-1 dividers.
                if (i < listOrgLifeType.size() - 1) {
                    View divider = new View(mActivity);
                    divider.setBackgroundColor(getResources().getColor(R.color.gray_disable));
                    llTag.addView(divider, llpDivider);
                }
            }
        }
    }

    public void requestOrgLifeList(final int loadType) {
        requestTag[1] = EBranchApiMgr.getOrgLifeList(curOrgLifeTypeId, mPage, new ZResponse<OrgLifeNewsListReply>(OrgLifeNewsListReply.class) {
            @Override
            public void onSuccess(final Response response, final OrgLifeNewsListReply result) {
                // loadType 0 (refresh) replaces the rows; loadType 1 (load more) appends them.
                setDataToRecyclerView(result.data, loadType == 0);

                // Paging stops once the adapter holds at least the server's total count. For
                // example, with count 25, two pages of 10 rows raise mPage to 3, and when the
                // third page brings the total to 25, no-more is set. setDataToRecyclerView must
                // run first because it creates the adapter read here.
                if (mRecyclerViewAdapter.getItemCount() >= result.count) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(final int errorNo, final String strMsg) {
                super.onError(errorNo, strMsg);
                // A failed request passes null data through the same replace-or-append path.
                setDataToRecyclerView(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more state when the request finishes.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 给RecyclerView设置数据
     *
     * @param data      刷新加载的数据
     * @param isRefresh 是否刷新
     */
    public void setDataToRecyclerView(List<OrgLifeNewsListReply.OrgLifeNewsBean> data, boolean isRefresh) {
        // The adapter and its click handler are created on the first response, so
        // mRecyclerViewAdapter stays null until then.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new OrgListNewsAdapter();

            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(final View itemView, final int position, final OrgLifeNewsListReply.OrgLifeNewsBean item) {
                    // Opens the detail screen, passing the item's meetingId under the key "id".
                    ActivityUtil.startActivity(mActivity, OrgDetailActivity.class, "id", item.meetingId);
                }
            });
        }

        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_newslist_site;
    }


}
