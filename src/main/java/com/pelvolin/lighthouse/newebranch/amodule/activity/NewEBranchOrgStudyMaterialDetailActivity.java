/*
 * Shows one study material, reusing the log-detail layout. onCreate requires an id from the launch
 * bundle and finishes with a toast without it. It then sizes the banner container and requests the
 * detail through NewEBranchApiMgr. The reply supplies the title, the HTML content and a list of
 * attachments whose addresses become image URLs. No attachments hides the whole banner container,
 * one goes into a single image view, and two or more drive an auto-playing ZBanner. onResume and
 * onPause restart and stop that banner's playback, and onDestroy cancels the request by its stored
 * tag.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialDetailReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 功    能:资料详情
 */
public class NewEBranchOrgStudyMaterialDetailActivity extends BaseActivity {

    private String id;
    private TextView   tvContent;
    private TextView   tvTitle;
    private ZBanner    banner;
    /**
     * Single-slot holder for the tag of the detail request, used for cancellation in onDestroy.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orglog_detail);
        setToolbarTitle("学习资料");
        // A missing id stops the screen before any view lookup or request takes place.
        id = mBundle.getString("id");
        if (id == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        initRes();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback only for a banner built from two or more images that is initialised and
        // not already running.
        if (banner != null && !banner.isStart() && banner.isInit() && banner.getListUrl().size() > 0) {
            banner.startAutoPlay();
        }
    }

    /**
     * 自动轮播组件
     */
    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request so a late reply does not update a destroyed screen.
        ZHttp.cancelRequest(requestTag);
    }

    private void initRes() {
        tvContent = (TextView) getView(R.id.tv_content);
        tvTitle = (TextView) getView(R.id.tv_title);

        RelativeLayout rlbanner = (RelativeLayout) getView(R.id.rl_banner);
        // Same 670:400 ratio as the log detail. Example: 720px wide with 20dp = 40px gives 680 *
        // 400 / 670 = 405px.
        int bH = (ScreenUtil.getScreenWidth(mActivity) - DisplayUtil.dip2px(App.APP_CONTEXT, 20)) * 400 / 670;
        rlbanner.getLayoutParams().height = bH;
    }

    private void initData() {
        requestOrgLogDetail();
    }

    /**
     * 请求学习资料详情数据
     */
    private void requestOrgLogDetail() {
        requestTag[0] = NewEBranchApiMgr.getStudyMaterialDetail(id, new ZResponse<StudyMaterialDetailReply>(StudyMaterialDetailReply.class) {
            @Override
            public void onSuccess(Response response, StudyMaterialDetailReply obj) {
                // Content arrives as HTML and is rendered with Html.fromHtml; null content clears
                // the view instead.
                tvContent.setText(obj.studyMaterialContent == null ? null : Html.fromHtml(obj.studyMaterialContent));
                tvTitle.setText(obj.studyMaterialTitle);

                // The attachment list, not a list of plain names, feeds the images; each bean
                // supplies its attachmentAddr.
                initBanner(obj.attachmentList);
            }
        });
    }


    /**
     * 加载轮播图片
     */
    private void initBanner(List<StudyMaterialDetailReply.AttachmentListBean> filePaths) {
        List<String> imgListUrl = new ArrayList<>();

        if (filePaths != null) {
            for (StudyMaterialDetailReply.AttachmentListBean item : filePaths) {
                // Builds one URL per attachment by appending its address to a fixed image base
                // path.
                imgListUrl.add(" http://portal.example/img1024/images/" + item.attachmentAddr);
            }
        }
        // Unlike the log detail, zero images hides the banner container entirely instead of
        // showing a default picture.
        if (imgListUrl.size() == 0) {
            ((RelativeLayout) getView(R.id.rl_banner)).setVisibility(View.GONE);
        } else if (imgListUrl.size() == 1) {
            ImageView imageView = (ImageView) getView(R.id.view_banner_imageview);
            ImageLoaderUtils.displayImage(this, imgListUrl.get(0), imageView, R.drawable.img_banner_def);
        } else if (imgListUrl.size() > 0) {
            // Only this branch assigns the banner field, so the lifecycle methods act only when
            // two or more images arrived.
            banner = (ZBanner) getView(R.id.view_banner);
            banner.setVisibility(View.VISIBLE);
            // Four-second slide interval, with a click listener that does nothing.
            banner.setBannerStyle(1)
                    .setIndicatorGravity(7)
                    .setDelayTime(4000)
                    .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(View view, int position) {
                        }
                    })
                    .setImages(imgListUrl)
                    .startAutoPlay();
        }
    }

}
