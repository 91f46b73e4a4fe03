/*
 * Shows a study screen with four toolbar titles, each revealing one of four panels while hiding
 * the rest and recording the choice in type. The first two panels are tab bars with pagers; both
 * pager adapters are given this fragment, and getFragByPosition, getFragByPosition2, getTabTitle
 * and getTabTitle2 build, cache and name the page fragments by position. The list refreshed when
 * the third title is chosen is loaded page by page from the study list endpoint with the user's
 * org id, replacing the data on refresh and appending on load-more. An online exam list is added
 * as a child fragment once the views are wired. All view lookups and listener wiring happen in
 * lazyLoad, so clicks, the refresh in onStart and the fragment lookups rely on it having run.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPushStudyActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchStudyDetailsActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgStudyHeartAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgStudyMainPager2Adapter;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgStudyMainPagerAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.NewStudyNotesApply;
import com.zcolin.gui.ZViewPager;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class NewEBranchOrgStudyMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Slot counts for the two tab bars: each sizes its fragment cache array, and setUpTab and
     * setUpTab2 add that many tabs. Both are 1, so each cache holds only position 0.
     */
    public static final int TAB_SIZE_1 = 1;
    public static final int TAB_SIZE_2 = 1;
    private TextView toolbarBtnLeft;
    private TextView toolbarTitleLeft;
    private TextView toolbarTitleRight;
    private TextView toolbarTitleThree;
    private TextView toolbarTitleFour;
    /**
     * Which toolbar title is selected, 1 to 4 in left, right, three, four order. It starts at 1 to
     * match the left title selected in lazyLoad, and onStart reads it to decide whether to reload
     * the list.
     */
    private int type = 1;
    private RelativeLayout rlLayout1;
    private RelativeLayout rlLayout2;
    private RelativeLayout rlLayout3;
    private RelativeLayout rlLayout4;

    private NewEBranchOnlineExamListFragment onlineExamListFragment;

    private TabLayout tabLayout1;
    private ZViewPager viewPager1;

    private TabLayout tabLayout2;
    private ZViewPager viewPager2;
    private ZRecyclerView recyclerview;

    private NewEBranchOrgStudyMainPagerAdapter mOrgStudyMainPagerAdapter;
    private NewEBranchOrgStudyMainPager2Adapter mOrgStudyMainPager2Adapter;
    /**
     * Caches of created page fragments, indexed by tab position and filled lazily by
     * getFragByPosition and getFragByPosition2.
     */
    private BaseFrameFrag[] arrTab1Frag = new BaseFrameFrag[TAB_SIZE_1];
    private BaseFrameFrag[] arrTab2Frag = new BaseFrameFrag[TAB_SIZE_2];
    private ImageView ivNewPush;
    /**
     * Latest fragment created of each kind, so that onClick can refresh it when its section is
     * chosen again. Each stays null until getNewFragByPos or getNewFragByPos2 creates it.
     */
    private NewEBranchOrgStudyVideoFragment orgVideoFrag;
    private NewEBranchOrgStudyBookFragment orgBookFrag;
    private NewEBranchOrgStudyMaterialFragment orgMaterialFrag;
    private NewEBranchOrgStudyVideo2Fragment orgVideoFrag2;
    private NewEBranchOrgStudyMaterial2Fragment orgMaterialFrag2;
    /**
     * Page number sent as pageNo. It is reset to 1 on pull refresh and raised before each
     * load-more request.
     */
    private int mPage = 1;
    private NewEBranchOrgStudyHeartAdapter adapter;

    /**
     * Creates the fragment with an empty argument bundle; nothing is read from it in this class.
     */
    public static NewEBranchOrgStudyMainFragment newInstance() {

        Bundle args = new Bundle();
        NewEBranchOrgStudyMainFragment fragment = new NewEBranchOrgStudyMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        resizeHeaderLayout();
    }

    /**
     * 1.获取页面最顶级布局, 2.获取可以状态栏的高度 3.把状态栏的高度设置成padding 同时更新toolbar的高度
     */
    private void resizeHeaderLayout() {
        RelativeLayout headViewLayout = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        // Top padding pushes the toolbar content below the status bar, and the height grows by the
        // same amount so the content keeps its space. For example, a 150px toolbar with a 72px
        // status bar gets padding 72 and height 222, leaving 150 below. The sum needs a fixed
        // pixel height in the layout params, since wrap_content and match_parent are negative
        // constants.
        headViewLayout.setPadding(0, statusBarHeight, 0, 0);
        headViewLayout.getLayoutParams().height += statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        ivNewPush = (ImageView) getView(R.id.iv_new_push);
        toolbarBtnLeft = (TextView) getView(R.id.toolbar_btn_left);
        toolbarTitleLeft = (TextView) getView(R.id.toolbar_title_left);
        toolbarTitleRight = (TextView) getView(R.id.toolbar_title_right);
        toolbarTitleThree = (TextView) getView(R.id.toolbar_title_three);
        toolbarTitleFour = (TextView) getView(R.id.toolbar_title_four);
        rlLayout1 = (RelativeLayout) getView(R.id.rl_layout_1);
        rlLayout2 = (RelativeLayout) getView(R.id.rl_layout_2);
        rlLayout3 = (RelativeLayout) getView(R.id.rl_layout_3);
        rlLayout4 = (RelativeLayout) getView(R.id.rl_layout_4);
        // Starts on the first section: only the first panel is shown and only the left title is
        // selected, consistent with type = 1.
        rlLayout1.setVisibility(View.VISIBLE);
        rlLayout2.setVisibility(View.GONE);
        rlLayout3.setVisibility(View.GONE);
        rlLayout4.setVisibility(View.GONE);

        recyclerview = (ZRecyclerView) getView(R.id.recyclerview);
        tabLayout1 = (TabLayout) getView(R.id.tabs_1);
        // Pads the TabLayout's first child, the strip that holds the tabs, on both sides by 20
        // passed through DisplayUtil.dip2px.
        tabLayout1.getChildAt(0).setPadding(DisplayUtil.dip2px(mActivity, 20), 0, DisplayUtil.dip2px(mActivity, 20), 0);
        viewPager1 = (ZViewPager) getView(R.id.viewpager_1);

        tabLayout2 = (TabLayout) getView(R.id.tabs_2);
        tabLayout2.getChildAt(0).setPadding(DisplayUtil.dip2px(mActivity, 20), 0, DisplayUtil.dip2px(mActivity, 20), 0);
        viewPager2 = (ZViewPager) getView(R.id.viewpager_2);

        // Must follow the lookup of recyclerview above, since it configures that view and installs
        // its refresh and load-more listener.
        initZRecyclerView();
        toolbarBtnLeft.setOnClickListener(this);
        toolbarTitleLeft.setSelected(true);
        toolbarTitleRight.setSelected(false);
        toolbarTitleThree.setSelected(false);
        toolbarTitleFour.setSelected(false);
        toolbarTitleLeft.setOnClickListener(this);
        toolbarTitleRight.setOnClickListener(this);
        toolbarTitleThree.setOnClickListener(this);
        toolbarTitleFour.setOnClickListener(this);
        ivNewPush.setOnClickListener(this);

        // Both adapters use the child fragment manager, so the page fragments belong to this
        // fragment's own fragment manager.
        mOrgStudyMainPagerAdapter = new NewEBranchOrgStudyMainPagerAdapter(this, getChildFragmentManager());
        viewPager1.setAdapter(mOrgStudyMainPagerAdapter);

        mOrgStudyMainPager2Adapter = new NewEBranchOrgStudyMainPager2Adapter(this, getChildFragmentManager());
        viewPager2.setAdapter(mOrgStudyMainPager2Adapter);
        // Tabs are linked only after both pagers have adapters, since setupWithViewPager builds
        // the tabs from the pager's adapter.
        setUpTab();
        setUpTab2();
        //在线考试
        setOnlineExamFragment();
    }


    /**
     * Adds a new online exam list fragment, with argument "0", into fragment_container. Each call
     * adds another instance; lazyLoad calls it once.
     */
    private void setOnlineExamFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, NewEBranchOnlineExamListFragment.newInstance("0"));
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // type becomes 3 only through the third title's click, which is wired after recyclerview
        // is found, so recyclerview is set here. The list reloads whenever the fragment restarts
        // while that section is active, for example on return from the details activity.
        if (type == 3) {
            recyclerview.refreshWithPull();
        }
    }

    /**
     * 默认状态 设置 title
     */
    private void setUpTab() {
        // Adds TAB_SIZE_1 blank tabs before linking; setupWithViewPager then ties tab selection
        // and page swipes together.
        for (int i = 0; i < TAB_SIZE_1; i++) {
            tabLayout1.addTab(tabLayout1.newTab());
        }
        tabLayout1.setupWithViewPager(viewPager1);
    }

    private void setUpTab2() {
        for (int i = 0; i < TAB_SIZE_2; i++) {
            tabLayout2.addTab(tabLayout2.newTab());
        }
        tabLayout2.setupWithViewPager(viewPager2);
    }


    /**
     * Returns the cached fragment for a tab position and creates it on the first request. position
     * must be 0 to TAB_SIZE_1 - 1, or the array access throws.
     */
    public BaseFrameFrag getFragByPosition(int position) {
        if (arrTab1Frag[position] == null) {
            arrTab1Frag[position] = getNewFragByPos(position);
        }
        return arrTab1Frag[position];
    }

    /**
     * Same lazy caching for the second tab bar; position must be below TAB_SIZE_2.
     */
    public BaseFrameFrag getFragByPosition2(int position) {
        if (arrTab2Frag[position] == null) {
            arrTab2Frag[position] = getNewFragByPos2(position);
        }
        return arrTab2Frag[position];
    }

    /**
     * Positions 0 to 2 each make a video fragment with first argument "3" and second argument "1",
     * "2" or "3"; position 3 makes a book fragment and any other position a material fragment.
     * Every video branch writes the same orgVideoFrag field, so that field holds whichever video
     * fragment was made last.
     */
    private BaseFrameFrag getNewFragByPos(int position) {
        //支部课堂
        if (position == 0) {
            orgVideoFrag = NewEBranchOrgStudyVideoFragment.newInstance("3", "1");
            return orgVideoFrag;
        } else if (position == 1) {

            orgVideoFrag = NewEBranchOrgStudyVideoFragment.newInstance("3", "2");

            return orgVideoFrag;
        } else if (position == 2) {

            orgVideoFrag = NewEBranchOrgStudyVideoFragment.newInstance("3", "3");


            return orgVideoFrag;
        } else if (position == 3) {

            orgBookFrag = NewEBranchOrgStudyBookFragment.newInstance("2");
            return orgBookFrag;
            //工作指南
        } else {
            orgMaterialFrag = NewEBranchOrgStudyMaterialFragment.newInstance("2");
            return orgMaterialFrag;
        }
    }

    /**
     * Position 0 gives a video fragment with ("1", "0") and any other position a material fragment
     * with "1". The flag "1" matches what the right title's click passes to refreshFragmentData.
     */
    private BaseFrameFrag getNewFragByPos2(int position) {
        if (position == 0) {
            orgVideoFrag2 = NewEBranchOrgStudyVideo2Fragment.newInstance("1", "0");

            return orgVideoFrag2;
        } else {
            orgMaterialFrag2 = NewEBranchOrgStudyMaterial2Fragment.newInstance("1");
            return orgMaterialFrag2;
        }
    }

    /**
     * Titles follow the same position order as getNewFragByPos. Positions 0 to 2 are the video
     * pages, 3 is the book page, and default (4, anything higher or a negative value) is the
     * material page.
     */
    public String getTabTitle(int position) {
        String result = "";
        switch (position) {
            case 0:
                result = "支部课堂";
                break;
            case 1:
                result = "支书讲坛";
                break;
            case 2:
                result = "先进经验";
                break;
            case 3:
                result = "好书荐读";
                break;
            default:
                result = "工作指南";
                break;
        }

        return result;
    }

    /**
     * Position 0 is the video page and any other position the article page, matching
     * getNewFragByPos2.
     */
    public String getTabTitle2(int position) {
        String result = "";
        switch (position) {
            case 0:
                result = "视频";
                break;
            default:
                result = "文章";
                break;
        }

        return result;
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_new_ebranch_orgstudy_main;
    }

    @Override
    public void onClick(View v) {
        // Each title case sets type, marks only its own title selected and shows only its own
        // panel.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_title_left:
                type = 1;
                toolbarTitleLeft.setSelected(true);
                toolbarTitleRight.setSelected(false);
                toolbarTitleThree.setSelected(false);
                toolbarTitleFour.setSelected(false);
                rlLayout1.setVisibility(View.VISIBLE);
                rlLayout2.setVisibility(View.GONE);
                rlLayout3.setVisibility(View.GONE);
                rlLayout4.setVisibility(View.GONE);
                // Page fragments exist only after getFragByPosition creates them, which is why
                // each is null-checked. Existing ones reload with the flags they were created
                // with: "3" for video and "2" for material.
                if (orgVideoFrag != null) {
                    orgVideoFrag.refreshFragmentData("3");
                }
                if (orgBookFrag != null) {
                    orgBookFrag.refreshFragmentData();
                }
                if (orgMaterialFrag != null) {
                    orgMaterialFrag.refreshFragmentData("2");
                }
                break;
            case R.id.toolbar_title_right:
                type = 2;
                toolbarTitleLeft.setSelected(false);
                toolbarTitleRight.setSelected(true);
                toolbarTitleThree.setSelected(false);
                toolbarTitleFour.setSelected(false);
                rlLayout1.setVisibility(View.GONE);
                rlLayout2.setVisibility(View.VISIBLE);
                rlLayout3.setVisibility(View.GONE);
                rlLayout4.setVisibility(View.GONE);

                // Refreshes with flag "1", the value both second-section fragments were created
                // with.
                if (orgVideoFrag2 != null) {
                    orgVideoFrag2.refreshFragmentData("1");
                }
                if (orgMaterialFrag2 != null) {
                    orgMaterialFrag2.refreshFragmentData("1");
                }
                break;
            case R.id.toolbar_title_three:
                type = 3;
                toolbarTitleLeft.setSelected(false);
                toolbarTitleRight.setSelected(false);
                toolbarTitleThree.setSelected(true);
                toolbarTitleFour.setSelected(false);
                rlLayout1.setVisibility(View.GONE);
                rlLayout2.setVisibility(View.GONE);
                rlLayout3.setVisibility(View.VISIBLE);
                rlLayout4.setVisibility(View.GONE);
                // Reloads the list every time this section is chosen, not only the first time.
                recyclerview.refreshWithPull();
                break;
            case R.id.toolbar_title_four:
                type = 4;
                toolbarTitleLeft.setSelected(false);
                toolbarTitleRight.setSelected(false);
                toolbarTitleThree.setSelected(false);
                toolbarTitleFour.setSelected(true);
                rlLayout1.setVisibility(View.GONE);
                rlLayout2.setVisibility(View.GONE);
                rlLayout3.setVisibility(View.GONE);
                rlLayout4.setVisibility(View.VISIBLE);
                // The fourth section only switches panels; nothing is reloaded.
                break;
            case R.id.iv_new_push:
                ActivityUtil.startActivity(mActivity, NewEBranchPushStudyActivity.class, "edit", false);
                break;
        }
    }


    private void initZRecyclerView() {
        recyclerview.setIsProceeConflict(true);
        recyclerview.setIsLoadMoreEnabled(true);
        recyclerview.setIsShowNoMore(true);
        recyclerview.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts at page 1 and clears the no-more state, so load-more can
                // run again after the list had ended. The 0 tells getDataFromServer to replace the
                // data.
                mPage = 1;
                recyclerview.setNoMore(false);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request is sent. A failed load-more steps it back.
                mPage += 1;
                // The 1 makes the response append to the list.
                getDataFromServer(1);
            }
        });
        recyclerview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewStudyNotesApply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, NewStudyNotesApply.DataBean object) {
                // Opens the details screen with the item's creator, id and title, and with its
                // content stripped of HTML markup.
                Intent intent = new Intent(mActivity, NewEbranchStudyDetailsActivity.class);
                intent.putExtra("createby", object.createBy);
                intent.putExtra("id", object.experienceId);
                intent.putExtra("title", object.experienceTitle);
                intent.putExtra("content", HtmlUtil.fromHtmlWithoutHtml(object.experienceContent));
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter type hides the field type: here 0 means refresh (replace) and anything else
     * means load-more (append); it is not the selected section. The request posts the user's org
     * id as branchId and mPage as pageNo.
     */
    public void getDataFromServer(final int type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("branchId", UserMgr.getOrgId());
        map.put("pageNo", String.valueOf(mPage));
        HttpHeaderUtil.postJson("http://api.example/native/app/study/list", map, new ZResponse<NewStudyNotesApply>(NewStudyNotesApply.class) {
            @Override
            public void onSuccess(Response response, NewStudyNotesApply result) {
                setDataToRecyclerView(type == 0, result.data);
                // Only an empty, non-null page sets no-more. A short but non-empty page leaves
                // load-more on, so the end is found one request later.
                if (result.data != null && result.data.size() <= 0) {
                    recyclerview.setNoMore(true);
                }
            }

            @Override
            public void onError(int what, String e) {
                super.onError(what, e);
                // On a refresh the list is replaced with null; on load-more null is appended.
                setDataToRecyclerView(type == 0, null);
                if (type != 0) {
                    // For example, a load-more that raised mPage from 2 to 3 and then failed drops
                    // it back to 2, so the next load-more asks for page 3 again.
                    mPage--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so the pull or load indicator ends either way.
                recyclerview.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first data or error, so the list has no adapter
     * until the first response. isRefresh chooses whether to replace or append.
     */
    synchronized public void setDataToRecyclerView(boolean isRefresh, List<NewStudyNotesApply.DataBean> list) {
        if(adapter==null) {
            adapter = new NewEBranchOrgStudyHeartAdapter();
            recyclerview.setAdapter(adapter);
        }
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
