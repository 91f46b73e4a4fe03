/*
 * Shows a two-column, paged course list for one subject, with an optional banner header. A pull
 * refresh resets mPage to 1 and requests with flag 0, which replaces the adapter data and then
 * chains a banner request whose completion ends the pull state. Load-more sends flag 1, which
 * appends the data and ends the loading state directly. The banner header is inflated once, added
 * when banner data exists and removed otherwise, and its auto-play follows onResume and onPause.
 * Both request tags are cancelled together on destroy.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangCourseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYZaoZhuangMainAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangBannerListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListReply;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class DYJYZaoZhuangMainFragment extends BaseFragment {
    /**
     * Slot 0 holds the course-list request tag and slot 1 the banner request tag.
     */
    private String[] requestTag = new String[2];

    private String subjectId;
    private String subjectTitle;

    private ZRecyclerView zRecyclerView;
    private DYJYZaoZhuangMainAdapter mRecyclerViewAdapter;

    private View headerView;
    private ImageView iv;
    private ZBanner banner;

    /**
     * Next page to fetch, counted from 1; it is advanced only after a page arrives that is not the
     * last.
     */
    private int mPage = 1;

    public static DYJYZaoZhuangMainFragment newInstance(String subjectId) {
        Bundle args = new Bundle();
        args.putString("subjectId", subjectId);
        DYJYZaoZhuangMainFragment fragment = new DYJYZaoZhuangMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectId = getArguments().getString("subjectId");
        // Maps known subject ids to the title passed on to the video page; any other id leaves
        // subjectTitle null.
        if ("ct-001".equals(subjectId)) {
            subjectTitle = "党建时空";
        } else if ("ct-002".equals(subjectId)) {
            subjectTitle = "乡村振兴课堂";
        } else if ("ct-003".equals(subjectId)) {
            subjectTitle = "精品课件";
        }
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);

        zRecyclerView.setGridLayout(true, 2);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Paging and the no-more state are reset before the request, so that a list that
                // had been exhausted can load again from the first page.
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
        // The first load goes through refreshWithPull, the same path as a manual pull, rather than
        // calling requestCourseResources directly.
        zRecyclerView.refreshWithPull();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_zaozhuang_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play restarts only when the banner exists, has been initialised and is not already
        // running, so it is never started twice.
        if (banner != null && !banner.isStart() && banner.isInit()) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    /**
     * 获取课件列表接口
     */
    public void requestCourseResources(final int flagRefresh) {
        requestTag[0] = DYJYApiMgr.getZaoZhuangCourseList(mPage, subjectId, new ZResponse<ZaoZhuangCourseListReply>(ZaoZhuangCourseListReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangCourseListReply bean) {
                if (bean.data != null && bean.data.dataList != null) {
                    setDataToRecyclerView(bean.data.dataList, flagRefresh == 0);

                    if (mPage >= bean.data.totalPages) {
                        zRecyclerView.setNoMore(true, 16, mRecyclerViewAdapter.getDatas());
                    } else {
                        mPage++;
                    }
                } else {
                    // Missing data still goes through setDataToRecyclerView, so the adapter is
                    // created and the replace-or-append choice is applied.
                    setDataToRecyclerView(null, flagRefresh == 0);
                }
            }

            @Override
            public void onError(int errorType, String msg) {
                super.onError(errorType, msg);
                setDataToRecyclerView(null, flagRefresh == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // On refresh, the pull state stays active until the chained banner request
                // finishes, because only its onFinished ends it. On load-more it ends here.
                if (flagRefresh == 0) {
                    requestBannerResources();
                } else {
                    zRecyclerView.setPullLoadMoreCompleted();
                }
            }
        });
    }

    public void requestBannerResources() {
        requestTag[1] = DYJYApiMgr.getZaoZhuangBannerList(subjectId, new ZResponse<ZaoZhuangBannerListReply>(ZaoZhuangBannerListReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangBannerListReply bean) {
                if (bean.data != null && bean.data.size() > 0) {
                    ArrayList<ZaoZhuangBannerListReply.DataBean> data = (ArrayList<ZaoZhuangBannerListReply.DataBean>) bean.data;
                    initHeaderView(data);
                    // The header view is reused, so it is added only when no header is present
                    // yet; later refreshes just update its contents.
                    if (zRecyclerView.getHeaderLayout() == null) {
                        zRecyclerView.addHeaderView(headerView);
                    }
                    zRecyclerView.setPadding(0, 0, 0, 0);
                } else {
                    zRecyclerView.removeAllHeaderView();
                    // With no banner, a top padding of dimens_mid keeps the grid off the top edge;
                    // with a banner the padding is reset to zero.
                    zRecyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.dimens_mid), 0, 0);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 将接口请求到的数据设置给recyclerView
     *
     * @param dataList    请求到的数据
     * @param flagRefresh 是否是刷新操作
     */
    public void setDataToRecyclerView(List<ZaoZhuangCourseListReply.DataBean.DataListBean> dataList, boolean flagRefresh) {
        // The adapter is created on the first result, whether that result succeeded or failed.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYZaoZhuangMainAdapter(subjectId);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        // The click listener is set again on every call and replaces the previous one; it opens
        // the video page with the item id, the subject id and the title.
        mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ZaoZhuangCourseListReply.DataBean.DataListBean>() {
            @Override
            public void onItemClick(View itemView, int position, ZaoZhuangCourseListReply.DataBean.DataListBean item) {
                Intent intent = new Intent(mActivity, DYJYZaoZhuangCourseVideoPlayActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("subjectTitle", subjectTitle);
                mActivity.startActivity(intent);
            }
        });
        // A refresh replaces the adapter data, and load-more appends to it.
        if (flagRefresh) {
            mRecyclerViewAdapter.setDatas(dataList);
        } else {
            mRecyclerViewAdapter.addDatas(dataList);
        }
    }

    private void initHeaderView(ArrayList<ZaoZhuangBannerListReply.DataBean> data) {
        // The header and its child views are inflated only once and then reused on later
        // refreshes.
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.view_zaozhuang_banner, null);
            iv = (ImageView) headerView.findViewById(R.id.view_banner_imageview);
            banner = (ZBanner) headerView.findViewById(R.id.view_banner);
        }
        ArrayList<String> urlList = new ArrayList<>();
        ArrayList<String> contentList = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                urlList.add(data.get(i).screenshotPath);
                contentList.add(data.get(i).courseName);
            }
        }
        if (urlList.size() == 0) {
            banner.setVisibility(View.GONE);
            iv.setBackgroundResource(R.drawable.img_banner_def);
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            params.height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 400 / 670;
        } else {
            banner.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // The banner height keeps a 670:400 ratio to the screen width using integer math; a
            // 1080px-wide screen gives 1080*400/670 = 644px.
            params.height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 400 / 670;

            banner.setBannerStyle(3)
                    .setIndicatorGravity(7)
                    .setDelayTime(4000)
                    .setImages(urlList)
                    .setBannerTitle(contentList)
                    .startAutoPlay();
        }
    }

    /**
     * Reload entry point for outside callers; the null check skips the reload when createView has
     * not yet assigned the list.
     */
    public void refreshPage() {
        if (zRecyclerView != null) {
            zRecyclerView.refreshWithPull();
        }
    }
}
