/*
 * Shows a featured list screen: a pull-to-refresh list whose header is an image carousel, filled
 * from one server request. createView wires both refresh and load-more to getDataFromServer, and
 * lazyLoad starts the first refresh. Each reply is split into two list sections for the adapter
 * and a banner list kept in listBanner, which initHeaderView reads to rebuild the header. The
 * carousel plays only while the fragment is resumed, and the pending request is cancelled by its
 * tag when the fragment is destroyed.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderSubjectDetailActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.WellChooseListAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.WellChooseListReply;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class WellChooseListFragment extends BaseFragment {

    private ZRecyclerView             zRecyclerView;
    private WellChooseListAdapter     mRecyclerViewAdapter;
    /**
     * Holds the tag of the latest request so onDestroy can cancel it; each fetch overwrites slot
     * 0.
     */
    private String[] requestTag            = new String[1];
    private int      number;
    private View     headerView;
    private ZBanner  banner;
    /**
     * Banner entries from the last successful reply; an error leaves the previous list in place,
     * so the header is rebuilt from it.
     */
    private List<WellChooseListReply.MonListBean> listBanner;
    private ImageView iv;

    public static WellChooseListFragment newInstance() {
        Bundle args = new Bundle();
        WellChooseListFragment fragment = new WellChooseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        if (banner != null && !banner.isStart()) {
            if (banner.isInit()) {
                banner.startAutoPlay();
            }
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
        // Ends any refresh or load-more indicator still showing when the fragment leaves the
        // screen.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Clears the no-more state so the list can load again after a fresh reply.
                zRecyclerView.setNoMore(false);
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                // The request takes no page argument, so loading more fetches the whole list again
                // and replaces it, just as a refresh does.
                zRecyclerView.setNoMore(false);
                getDataFromServer();
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts the first load through the pull-refresh listener set in createView.
        zRecyclerView.refreshWithPull();
    }

    public void getDataFromServer() {
        requestTag[0] = ReaderApiMgr.requestWellChooseList(new ZResponse<WellChooseListReply>(WellChooseListReply.class) {
            @Override
            public void onSuccess(Response response, WellChooseListReply reply) {
                ArrayList<List<ReaderResourceInfo>> datas = new ArrayList<>();
                // The adapter receives the sections in this order: journa_list_1 at index 0,
                // book_list_3 at index 1.
                datas.add(reply.journa_list_1);
                datas.add(reply.book_list_3);
                // Must be stored before setDataToRecyclerView, because initHeaderView reads it to
                // build the carousel.
                listBanner = reply.mon_list_2;
                setDataToRecyclerView(datas);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // A failed request still rebuilds the header and passes null to the adapter.
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success and error alike, ending the pull or load-more indicator.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<List<ReaderResourceInfo>> data) {
        // The header view and adapter are created once and reused; later replies only refresh the
        // carousel images and the adapter data.
        initHeaderView();
        if (zRecyclerView.getHeaderLayout() == null) {
            zRecyclerView.addHeaderView(headerView);
        }

        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new WellChooseListAdapter(this, mActivity);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        mRecyclerViewAdapter.setDatas(data);
    }

    private void initHeaderView() {
        // Inflated on the first call only; later calls reuse the same view and just reset the
        // carousel.
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.view_reader_well_choose_banner, null);
            iv = (ImageView) headerView.findViewById(R.id.view_banner_imageview);
            banner = (ZBanner) headerView.findViewById(R.id.view_banner);
        }
        List<String> images = new ArrayList<>();
        if (listBanner != null) {
            for (int i = 0; i < listBanner.size(); i++) {
                // Each image path is appended to the portal host in listBanner order, so a
                // carousel position maps to the same listBanner index.
                images.add("http://www.reader-portal.example" + listBanner.get(i).titalImg);
            }
        }
        // With no banner entries the carousel is hidden and the static image shows a default
        // picture at the same height.
        if (images.size() == 0) {
            banner.setVisibility(View.GONE);
            iv.setBackgroundResource(R.drawable.img_banner_def);
            // Height keeps a 275:750 ratio to the screen width; multiplying before dividing keeps
            // integer precision, so a 1080 px wide screen gives 1080 * 275 / 750 = 396 px.
            iv.getLayoutParams().height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 275 / 750;
        } else {
            banner.setVisibility(View.VISIBLE);
            // 轮播图高度
            banner.getLayoutParams().height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 275 / 750;
            //设置banner样式
            banner.setBannerStyle(1).setIndicatorGravity(6)
                    .setDelayTime(4000).setItemScaleType(ImageView.ScaleType.FIT_XY)// 图片填充类型:拉伸
                    .setImages(images).setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                @Override
                public void OnBannerClick(View view, int position) {
                    // Opens the detail screen with the clicked entry's id as "imgId"; position
                    // indexes listBanner directly.
                    ActivityUtil.startActivity(mActivity,ReaderSubjectDetailActivity.class,
                            "imgId",listBanner.get(position).id);
                }
            }).startAutoPlay();
        }


    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_magazine_or_book_list;
    }

}
