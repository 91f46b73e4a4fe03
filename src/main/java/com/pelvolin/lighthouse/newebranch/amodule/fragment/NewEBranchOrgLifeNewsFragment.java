/*
 * Shows a paged, pull-to-refresh list of organisation-life news, filtered by a row of category
 * tags built from the type list passed in its arguments. onCreate copies the type list and parent
 * id out of the arguments. createView builds the tags and wires refresh and load-more to
 * requestOrgLifeList. lazyLoad picks the starting category and triggers a pull refresh. Every
 * request reads the shared curOrgLifeTypeId and mPage fields, and its reply flows into
 * setDataToRecyclerView, which replaces or appends rows; pending requests are cancelled by tag in
 * onDestroy.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgListNewsAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 新党建---组织生活列表
 */
public class NewEBranchOrgLifeNewsFragment extends BaseFragment {
    private ZRecyclerView                    zRecyclerView;
    private LinearLayout                     llTag;
    private HorizontalScrollView             hsTag;
    private NewEBranchOrgListNewsAdapter     mRecyclerViewAdapter;
    /**
     * Copy of the category list from the arguments; it drives both the tag row and the default
     * category.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> listOrgLifeType = new ArrayList<>();
    /**
     * Page index starting at 1: reset to 1 on refresh, incremented before each load-more, and
     * decremented again when that load-more fails.
     */
    private int                              mPage                   = 1;
    private String                           parentId;
    /**
     * Category id sent with every list request; set by lazyLoad and by tag clicks, before the
     * refresh that uses it.
     */
    private String                           curOrgLifeTypeId;
    /**
     * Tags handed to ZHttp.cancelRequest in onDestroy; requestOrgLifeList stores its tag in slot
     * 1.
     */
    private String[]                         requestTag              = new String[2];

    /**
     * Packs the type list under "data" and the parent id under "parentId", the same keys onCreate
     * reads back.
     */
    public static NewEBranchOrgLifeNewsFragment newInstance(ArrayList<OrgLifeNewsTypeReply.ListBean> orgLifeType, String parentId) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("data", orgLifeType);
        arguments.putString("parentId", parentId);
        NewEBranchOrgLifeNewsFragment fragment = new NewEBranchOrgLifeNewsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before refilling so a repeated onCreate does not duplicate the types and hence
        // the tags.
        listOrgLifeType.clear();
        // getArguments() is dereferenced directly, so the fragment must be created with arguments,
        // as newInstance does.
        ArrayList<OrgLifeNewsTypeReply.ListBean> parcelableArrayList = getArguments().getParcelableArrayList("data");
        if (parcelableArrayList != null) {
            listOrgLifeType.addAll(parcelableArrayList);
        }
        parentId = getArguments().getString("parentId");
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_org_life;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        llTag = (LinearLayout) getView(R.id.ll_tag);
        hsTag = (HorizontalScrollView) getView(R.id.hs_tag);
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        // Hides the "no more" footer; setNoMore still stops further load-more calls.
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        // Refresh resets the page and the no-more flag and requests with type 0 (replace rows);
        // load-more bumps the page first and requests with type 1 (append rows).
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestOrgLifeList(0);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                requestOrgLifeList(1);
            }
        });
        // The tag row reads listOrgLifeType, which onCreate has already filled by this point.
        initTagLayout();
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // With no types, requests are filtered by parentId; otherwise by the first type's
        // classificationId, matching the first tag that initTagLayout highlights.
        curOrgLifeTypeId = listOrgLifeType.size() == 0 ? parentId : listOrgLifeType.get(0).classificationId;
        zRecyclerView.refreshWithPull();
    }

    /**
     * Rebuilds the horizontal tag row: one TextView per type with a 1dp divider between
     * neighbours, or the whole scroll row hidden when there are no types. For example, 3 types
     * yield 3 tags and 2 dividers, 5 children in all.
     */
    private void initTagLayout() {
        llTag.removeAllViews();
        if (listOrgLifeType.size() == 0) {
            hsTag.setVisibility(View.GONE);
        } else {
            hsTag.setVisibility(View.VISIBLE);
            // The 6dp value serves as the divider's top and bottom margin, each tag's side margins
            // and the row's side padding.
            int marginVertical = DisplayUtil.dip2px(mActivity, 6);
            int paddingVertical = DisplayUtil.dip2px(mActivity, 3);
            int paddingHorizontal = DisplayUtil.dip2px(mActivity, 9);
            int width = DisplayUtil.dip2px(mActivity, 1);
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            viewParam.topMargin = marginVertical;
            viewParam.bottomMargin = marginVertical;

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = marginVertical;
            param.rightMargin = marginVertical;

            llTag.setPadding(marginVertical, 0, marginVertical, 0);
            for (int i = 0; i < listOrgLifeType.size(); i++) {
                final OrgLifeNewsTypeReply.ListBean orgLifeType = listOrgLifeType.get(i);
                TextView tv = new TextView(mActivity);
                tv.setText(orgLifeType.classificationName);
                // Only the first tag starts in the primary colour, consistent with lazyLoad
                // selecting the first type.
                tv.setTextColor(i == 0 ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.black_light_light));
                tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets every tag to the inactive colour; the instanceof check skips the
                        // plain divider Views.
                        int childCount = llTag.getChildCount();
                        for (int i1 = 0; i1 < childCount; i1++) {
                            if (llTag.getChildAt(i1) instanceof TextView) {
                                ((TextView) llTag.getChildAt(i1)).setTextColor(getResources().getColor(R.color.black_light_light));
                            }
                        }
                        // Must be set before refreshWithPull, because the request started by the
                        // refresh reads curOrgLifeTypeId.
                        curOrgLifeTypeId = orgLifeType.classificationId;
                        ((TextView) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                        zRecyclerView.refreshWithPull();
                    }
                });

                llTag.addView(tv, param);
                // Adds a divider after every tag except the last, so dividers appear only between
                // tags.
                if (i < listOrgLifeType.size() - 1) {
                    View view = new View(mActivity);
                    view.setBackgroundColor(getResources().getColor(R.color.gray_disable));
                    llTag.addView(view, viewParam);
                }
            }
        }
    }


    /**
     * type 0 replaces the list (refresh) and any other value appends to it (load-more); the
     * returned tag is kept so onDestroy can cancel the call.
     */
    public void requestOrgLifeList(final int type) {
        requestTag[1] = NewEBranchApiMgr.getOrgLifeList(curOrgLifeTypeId, "", mPage, new ZResponse<OrgLifeNewsListReply>(OrgLifeNewsListReply.class) {

            @Override
            public void onSuccess(Response response, OrgLifeNewsListReply reply) {
                setDataToRecyclerView(reply.data, type == 0);

                // reply.count is the server's total. If it is 25 and the adapter now holds 25 or
                // more rows, load-more is switched off.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    zRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A refresh hands null to setDatas. A failed load-more undoes the earlier mPage++,
                // so the next attempt asks for the same page.
                setDataToRecyclerView(null, type == 0);
                if (type != 0) {
                    mPage--;
                }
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
     * Creates the adapter and its click listener on the first reply only. isFirst then chooses
     * between replacing the rows (setDatas) and appending them (addDatas).
     */
    public void setDataToRecyclerView(List<OrgLifeNewsListReply.OrgLifeNewsBean> data, boolean isFirst) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchOrgListNewsAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View view, int position, OrgLifeNewsListReply.OrgLifeNewsBean mBean) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewEBranchOrgDetailActivity.class);
                    // The detail screen receives the meeting id under "id" and a fixed title
                    // string under "type".
                    intent.putExtra("id", mBean.meetingId);
                    intent.putExtra("type", "组织生活详情");
                    startActivity(intent);
                }
            });
        }

        if (isFirst) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }

}
