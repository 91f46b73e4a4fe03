/*
 * Lists course resources in a pull-to-refresh list, filtered by search text, a category and a
 * required/elective choice. onCreate reads the recommend flag, query flag, optional preset
 * category id and title; initData binds views, wires the list and the keyboard search action, then
 * fetches the category list. That response builds a two-level category tree in listType, picks the
 * preset category and calls setDataToTag, which shows the tag chips, sets mType and triggers the
 * first refresh. Afterwards the filter dialog, tag taps and search all lead to refreshWithPull,
 * and requestCourseList reads mType, isRequiredPosition and the search text to fetch pages,
 * advancing mPage.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXCourseFilterAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.gbxx.util.GBXXActivitySkipUtil;
import com.pelvolin.lighthouse.gbxx.widget.FilterDialog;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 课程中心--搜索、筛选（分类顶级或二级）、推荐列表
 */

public class GBXXCourseFilterActivity extends BaseActivity {

    /**
     * Sent unchanged with every course list request.
     */
    private boolean isRecommend;
    private int    isRequiredPosition; // 是否必修筛选位置  0：全部 1：否 2：是
    /**
     * The 1-based page cursor, reset on refresh and advanced only while more items remain.
     */
    private int      mPage = 1;
    private String   mSearch = "";

    private ZRecyclerView zRecyclerView;
    private GBXXCourseFilterAdapter mRecyclerViewAdapter;
    private ZEditTextWithClear etSearch;
    private TextView      tvSearch;
    private LinearLayout  llTag;
    private TextView      tvTag1;
    private TextView      tvTag2;
    /**
     * The category currently applied, which may be top-level or second-level; null sends no
     * category filter.
     */
    private CourseResourceTypeReply.Type       mType; // 分类
    /**
     * Top-level categories, each holding its second-level children in its own listType; this tree
     * is handed to FilterDialog.
     */
    private ArrayList<CourseResourceTypeReply.Type> listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_main_filter);

        isRecommend = mBundle.getBoolean("isRecommend");
        int queryflag = mBundle.getInt("queryflag");
        String typeId = mBundle.getString("typeId");

        setToolbarTitle(mBundle.getString("title"));
        setToolbarRightBtnCompoundDrawableRight(R.drawable.icon_filter);
        setToolbarRightBtnText("筛选");
        initData(typeId, queryflag);
    }

    @Override
    protected void onToolBarRightBtnClick() {
        // The dialog gets the category tree, the current category id (null if none) and the
        // required position so it can preselect them; its submitted map goes through setDataToTag.
        FilterDialog.instance(mActivity).init(listType, mType == null ? null : mType.classificationId, isRequiredPosition)
                .addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<HashMap>() {
                    @Override
                    public boolean submit(HashMap paramData) {
                        setDataToTag(paramData);
                        return false;
                    }
                }).show();
    }

    private void initData(String typeId, int queryflag) {
        listType = new ArrayList<>();
        llTag = getView(R.id.ll_tag);
        tvTag1 = getView(R.id.tv_tag_1);
        tvTag2 = getView(R.id.tv_tag_2);
        etSearch = getView(R.id.et_search);
        tvSearch = getView(R.id.tv_search);

        // 下拉控件
        initRecyclerView();

        // The keyboard's search action takes the same path as tapping the search text.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 点击键盘搜索按钮
                    search(v);
                    return true;
                }
                return false;
            }
        });

        // The list is not refreshed here. The first page loads only after the category list
        // arrives and setDataToTag calls refreshWithPull.
        requestTypeListData(typeId, queryflag);
    }

    private void initRecyclerView() {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and re-enables load-more after a previous no-more
                // state.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseList(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseList(1);
            }
        });
    }

    @ZClick(R.id.tv_tag_1)
    private void clickTvTag1(View v) {
        // Closing the first tag removes both category levels, so mType becomes null and the list
        // reloads without a category.
        llTag.setVisibility(View.GONE);
        tvTag1.setVisibility(View.GONE);
        tvTag2.setVisibility(View.GONE);
        tvTag1.setTag(null);
        tvTag2.setTag(null);

        mType = null;
        zRecyclerView.refreshWithPull();
    }

    @ZClick(R.id.tv_tag_2)
    private void clickTvTag2(View v) {
        // Closing the second tag falls back to the top-level category stored in tvTag1's tag.
        tvTag2.setVisibility(View.GONE);
        tvTag2.setTag(null);

        CourseResourceTypeReply.Type type = (CourseResourceTypeReply.Type) tvTag1.getTag();
        // If tvTag1 carries no type, neither mType nor the list changes.
        if (type != null) {
            mType = type;
            zRecyclerView.refreshWithPull();
        }
    }

    // 标签列表
    private void requestTypeListData(final String typeId, final int queryflag) {
        GBXXApiMgr.getCourseResourceTypeList(false, true, queryflag, new ZResponse<CourseResourceTypeReply>(CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceTypeReply result) {
                // A null list leaves tags and mType untouched and triggers no refresh, so the
                // course list is never loaded.
                if (result.list != null) {
                    listType.clear();
                    for (int i = 0; i < result.list.size(); i++) {
                        // The preset id is matched before any removal, so it can select either a
                        // top-level or a second-level entry.
                        if (typeId != null && typeId.equals(result.list.get(i).classificationId)) {// 学习资源栏目筛选
                            mType = result.list.get(i);
                        }
                        //顶级
                        if ("-1".equals(result.list.get(i).parentId)) {
                            listType.add(result.list.get(i));
                            result.list.remove(i);
                            i--;
                        }
                    }
                    // What remains is attached under the top-level entry whose id equals its
                    // parentId; an entry with no such parent is left out of the tree.
                    for (CourseResourceTypeReply.Type type : result.list) {//二级
                        for (CourseResourceTypeReply.Type t : listType) {//一级
                            // A top-level entry without an id cannot be a parent and would throw
                            // in equals.
                            if (t.classificationId == null) {
                                continue;
                            }
                            if (t.classificationId.equals(type.parentId)) {
                                t.listType.add(type);
                            }
                        }
                    }

                    // The preset goes under key "0", the first-level key, so even a second-level
                    // preset is shown in the first tag. With no preset the empty map hides all
                    // tags and still refreshes.
                    HashMap hashMap = new HashMap();
                    if (mType != null) {
                        hashMap.put("0", mType);
                    }
                    setDataToTag(hashMap);
                }
            }
        });
    }

    /**
     * Keys: "0" is the first-level Type, "1" the second-level Type, "2" the Integer required
     * position; a missing "2" resets the filter to 0 (all).
     */
    private void setDataToTag(HashMap paramData) {
        if (paramData != null) {
            CourseResourceTypeReply.Type t1 = (CourseResourceTypeReply.Type) paramData.get("0");
            CourseResourceTypeReply.Type t2 = (CourseResourceTypeReply.Type) paramData.get("1");
            Integer position = (Integer) paramData.get("2");
            isRequiredPosition = position == null ? 0 : position;

            // When "1" is present, "0" must be too, since t1 is dereferenced. A second-level entry
            // with id "-1" leaves the second tag hidden, and filtering uses t1 alone.
            if (t2 != null) {
                llTag.setVisibility(View.VISIBLE);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setTag(t1);
                tvTag1.setText(t1.classificationName);

                if ("-1".equals(t2.classificationId)) {
                    tvTag2.setVisibility(View.GONE);

                    mType = t1;
                } else {
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag2.setTag(t2);
                    tvTag2.setText(t2.classificationName);

                    mType = t2;
                }
            } else {
                if (t1 != null) {
                    llTag.setVisibility(View.VISIBLE);
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag1.setTag(t1);
                    tvTag1.setText(t1.classificationName);
                    tvTag2.setVisibility(View.GONE);

                    mType = t1;
                } else {
                    llTag.setVisibility(View.GONE);
                    tvTag1.setVisibility(View.GONE);
                    tvTag1.setTag(null);
                    tvTag2.setVisibility(View.GONE);
                    tvTag2.setTag(null);
                }
            }

            // Every non-null map triggers a refresh, so a changed required filter takes effect
            // even when the category stays the same.
            zRecyclerView.refreshWithPull();
        }
    }

    // 搜索
    @ZClick(R.id.tv_search)
    private void search(View view) {
        // The refresh reads etSearch, so the typed text becomes the query for page 1 and the pages
        // after it.
        zRecyclerView.refreshWithPull();
        KeyBoardUtil.closeKeybord(view.getContext(), view);//隐藏软键盘
    }

    private void requestCourseList(final int type) {
        // The search text is read and trimmed when the list is refreshed, so load-more pages keep
        // the query of the first page.
        if (type == 0) {
            mSearch = etSearch.getText().toString().trim();
        }
        String search = mSearch;

        // Position 0 sends null, so the required flag is not filtered; 1 sends "0" and 2 sends
        // "1".
        String isRequired = null;
        if (isRequiredPosition == 1) {// 0：否
            isRequired = "0";
        } else if (isRequiredPosition == 2) {// 1：是
            isRequired = "1";
        }

        // With no category, null is sent and the list is not limited to a category.
        String classificationId = null;
        if (mType != null) {
            classificationId = mType.classificationId;
        }

        GBXXApiMgr.getCourseResourceList(classificationId, isRecommend, search, mPage, isRequired, new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceListReply result) {
                setDataToRecyclerView(result.data, type == 0);
                // For example, with count 23 and pages of 10 items, mPage goes 1→2→3 and the third
                // page brings the total to 23, which stops paging. With count 0, an empty list is
                // marked no-more right away.
                if (mRecyclerViewAdapter.getItemCount() >= result.count) {
                    zRecyclerView.setNoMore(true, 10, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Still goes through setDataToRecyclerView, so the adapter exists even if the
                // first request fails.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request has finished.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void setDataToRecyclerView(List<CourseResourceListReply.DataBean> datas, boolean isFlash) {
        // The adapter is created on the first response, so the item click listener is attached
        // only once.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXCourseFilterAdapter(false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseResourceListReply.DataBean>() {
                @Override
                public void onItemClick(View paramView, int position, CourseResourceListReply.DataBean paramData) {
                    // Opens the course detail with a fixed section label and the numeric courseId
                    // converted to a string.
                    GBXXActivitySkipUtil.skipToCourseDetail(mActivity, "干部学习", String.valueOf(paramData.courseId));
                }
            });
        }

        if (isFlash) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }
}
