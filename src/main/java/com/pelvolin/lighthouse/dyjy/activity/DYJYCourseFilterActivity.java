/*
 * Lists courses filtered by category, a recommend flag, a required/elective choice and search
 * text, with paging. On start it fetches all categories and builds a two-level tree: entries whose
 * parentId is "-1" become top-level, and their children are attached under them. An entry matching
 * the incoming typeId is preselected. The filter dialog and the initial selection both pass a map
 * to setDataToTag: key "0" holds the first-level type, "1" the second-level type and "2" the
 * required position. setDataToTag updates the tag chips, mType and isRequiredPosition, then
 * reloads. Tapping a chip widens the filter by one level and reloads. Each page request reads
 * mType, isRequiredPosition and the search text captured at the last refresh.
 */
package com.pelvolin.lighthouse.dyjy.activity;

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
import com.pelvolin.lighthouse.dyjy.adapter.DYJYCourseFilterAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.util.DYJYActivitySkipUtil;
import com.pelvolin.lighthouse.dyjy.widget.FilterDialog;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 课程筛选
 */

public class DYJYCourseFilterActivity extends BaseActivity {

    /**
     * Top-level categories, each holding its child categories in its own listType; handed to the
     * filter dialog.
     */
    private ArrayList<CourseResourceTypeReply.Type> listType = new ArrayList<>();
    private LinearLayout llTag;
    private TextView tvTag1;
    private TextView tvTag2;
    private ZEditTextWithClear etSearch;
    private TextView tvSearch;
    private ZRecyclerView zRecyclerView;
    private DYJYCourseFilterAdapter mRecyclerViewAdapter;
    private int mPage = 1;
    /**
     * Search text captured at the last refresh, so later pages use the same query even if the box
     * is edited.
     */
    private String mSearch = "";
    /**
     * Category the list is filtered by; null sends no category id.
     */
    private CourseResourceTypeReply.Type mType;
    private boolean isRecommend;
    /**
     * Required/elective choice from the dialog; only 1 and 2 add a filter, see requestCourseList.
     */
    private int isRequiredPosition;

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
        // The dialog gets the category tree plus the current category id and required position, so
        // it can show the current choice.
        FilterDialog.instance(mActivity).init(listType, mType == null ? null : mType.classificationId, isRequiredPosition).addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<HashMap>() {

            @Override
            public boolean submit(HashMap map) {
                // Applying the selection also reloads the list from page 1.
                setDataToTag(map);
                return false;
            }
        }).show();
    }

    private void initData(String typeId, final int queryflag) {
        llTag = (LinearLayout) getView(R.id.ll_tag);
        tvTag1 = (TextView) getView(R.id.tv_tag_1);
        tvTag2 = (TextView) getView(R.id.tv_tag_2);
        etSearch = (ZEditTextWithClear) getView(R.id.et_search);
        tvSearch = (TextView) getView(R.id.tv_search);
        // The recycler must exist before requestTypeListData, because its callback ends in
        // setDataToTag, which calls refreshWithPull.
        initRecyclerView();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action behaves the same as tapping the search button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    return true;
                }
                return false;
            }
        });

        // The course list is first loaded only after this request succeeds with a non-null list.
        requestTypeListData(typeId, queryflag);

    }

    private void initRecyclerView() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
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
        // Clearing the first-level chip removes both chips and the category filter.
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
        // Removing the second-level chip falls back to the first-level type stored as tvTag1's
        // tag.
        tvTag2.setVisibility(View.GONE);
        tvTag2.setTag(null);
        CourseResourceTypeReply.Type type = (CourseResourceTypeReply.Type) tvTag1.getTag();
        if (type != null) {
            mType = type;
            zRecyclerView.refreshWithPull();
        }
    }

    private void requestTypeListData(final String typeId, int queryflag) {


        DYJYApiMgr.getCourseResourceTypeList(false, true, queryflag, new ZResponse<CourseResourceTypeReply>(CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceTypeReply reply) {
                if (reply.list != null) {
                    listType.clear();
                    for (int i = 0; i < reply.list.size(); i++) {
                        // The typeId match is checked before removal, so either a top-level entry
                        // or a child can be preselected.
                        if (typeId != null && typeId.equals(reply.list.get(i).classificationId)) {
                            mType = reply.list.get(i);
                        }
                        if ("-1".equals(reply.list.get(i).parentId)) {
                            listType.add(reply.list.get(i));
                            // Removing shifts the next entry into slot i, so i is stepped back to
                            // avoid skipping it. Example: for [A(-1), B(-1), c], A is removed and
                            // i becomes -1, then B at index 0 is removed, then c is checked at
                            // index 0. Only non-top-level entries remain in reply.list.
                            reply.list.remove(i);
                            i--;
                        }
                    }

                    // Each remaining entry is attached to every top-level entry whose id equals
                    // its parentId. Entries whose parent is not top-level are not attached
                    // anywhere.
                    for (CourseResourceTypeReply.Type type : reply.list) {
                        for (CourseResourceTypeReply.Type type1 : listType) {
                            if (type1.classificationId != null && type1.classificationId.equals(type.parentId)) {
                                type1.listType.add(type);
                            }
                        }

                    }
                    // Builds a map with the dialog's key "0", so the preselection goes through the
                    // same path. Key "2" is absent, so isRequiredPosition becomes 0.
                    HashMap map = new HashMap();
                    if (mType != null) {
                        map.put("0", mType);
                    }
                    setDataToTag(map);
                }
            }
        });
    }

    private void setDataToTag(HashMap map) {
        if (map != null) {
            CourseResourceTypeReply.Type type1 = (CourseResourceTypeReply.Type) map.get("0");
            CourseResourceTypeReply.Type type2 = (CourseResourceTypeReply.Type) map.get("1");
            Integer integer = (Integer) map.get("2");
            // A missing key "2" gives 0, meaning no required filter.
            isRequiredPosition = integer == null ? 0 : integer.intValue();
            // When a second-level type is present, both levels are shown. The id "-1" on the
            // second level means no sub-category was picked, so the filter stays on the
            // first-level type.
            if (type2 != null) {
                llTag.setVisibility(View.VISIBLE);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setTag(type1);
                tvTag1.setText(type1.classificationName);
                if ("-1".equals(type2.classificationId)) {
                    tvTag2.setVisibility(View.GONE);
                    mType = type1;
                } else {
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag2.setTag(type2);
                    tvTag2.setText(type2.classificationName);
                    mType = type2;
                }

            } else if (type1 != null) {
                llTag.setVisibility(View.VISIBLE);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setTag(type1);
                tvTag1.setText(type1.classificationName);
                tvTag2.setVisibility(View.GONE);
                mType = type1;
            } else {
                // With neither type present, both chips are hidden and their tags cleared.
                llTag.setVisibility(View.GONE);
                tvTag1.setVisibility(View.GONE);
                tvTag1.setTag(null);
                tvTag2.setVisibility(View.GONE);
                tvTag2.setTag(null);
            }
            // Every non-null map reloads the list from page 1.
            zRecyclerView.refreshWithPull();
        }
    }

    @ZClick(R.id.tv_search)
    private void search(View v) {
        zRecyclerView.refreshWithPull();
        // Hides the keyboard for the view that triggered the search, whether that is the button or
        // the edit text.
        KeyBoardUtil.closeKeybord(v.getContext(), v);
    }

    private void requestCourseList(final int type) {
        // The search text, trimmed, is read when the list is refreshed, so load-more keeps the
        // same query.
        if (type == 0) {
            mSearch = etSearch.getText().toString().trim();
        }
        String name = mSearch;

        // Maps dialog position 1 to "0" and 2 to "1"; any other value sends null, meaning no
        // required filter.
        String mIsRequired = null;
        if (isRequiredPosition == 1) {
            mIsRequired = "0";
        } else if (isRequiredPosition == 2) {
            mIsRequired = "1";
        }
        DYJYApiMgr.getCourseResourceList(mType != null ? mType.classificationId : null, isRecommend, name, mPage, mIsRequired, new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceListReply reply) {
                // As in the announcement list, type 0 replaces the data and type 1 appends.
                setDataToRecyclerView(reply.data, type == 0);
                // The page advances only while the adapter holds fewer items than reply.count.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    //全部加载完毕，没有更多数据
                    zRecyclerView.setNoMore(true, 10, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Errors also pass through here, so the adapter is created even when the first
                // request fails.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void setDataToRecyclerView(List<CourseResourceListReply.DataBean> data, boolean isRefresh) {
        // The adapter is created lazily; onSuccess relies on this call running before it reads
        // getItemCount.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYCourseFilterAdapter(false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseResourceListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, CourseResourceListReply.DataBean course) {
                    // The numeric courseId is turned into a string by concatenating an empty
                    // string.
                    DYJYActivitySkipUtil.skipToCourseDetail(mActivity, "党员教育", course.courseId + "");
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }

}
