/*
 * Shows one study material fetched by the id passed in the launch bundle: its title, its HTML body
 * rendered through Html.fromHtml, and its attachment images in a banner area sized to the screen.
 * onCreate reads the id, sizes the banner container, then starts the detail request, whose success
 * callback fills the text views and builds the banner. The request tag is kept so onDestroy can
 * cancel it. onResume and onPause start and stop auto-play only once a multi-image banner has been
 * built.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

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
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialDetailReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Description:学习资料详情
 */
public class OrgStudyMaterialDetailActivity extends BaseActivity {
    /**
     * Single slot holding the tag returned by the detail request, so that ZHttp.cancelRequest in
     * onDestroy can cancel it when the screen goes away.
     */
    private String[] requestTag = new String[1];

    /**
     * Assigned only when there are two or more attachment images; otherwise it stays null, which
     * makes the lifecycle checks below skip it.
     */
    private ZBanner  banner;
    private TextView tvContent;
    private TextView tvTitle;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orglog_detail);
        setToolbarTitle("学习资料");

        id = mBundle.getString("id");
        // Without an id nothing can be requested, so the screen closes before any views are looked
        // up or any request is sent.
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
        // Restarts auto-play after a pause only for a banner that was built, is initialized, is
        // not already running and has at least one image URL.
        if (banner != null && !banner.isStart() && banner.isInit() && banner.getListUrl().size() > 0) {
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
    protected void onDestroy() {
        super.onDestroy();
        ZHttp.cancelRequest(requestTag);
    }

    private void initRes() {
        tvContent = (TextView) getView(R.id.tv_content);
        tvTitle = (TextView) getView(R.id.tv_title);

        RelativeLayout rlBanner = (RelativeLayout) getView(R.id.rl_banner);
        // Keeps a 670:400 width-to-height ratio against the screen width minus 20dp. For example,
        // a 1080px-wide screen where 20dp converts to 60px gives (1080 - 60) * 400 / 670 = 608
        // with integer division.
        rlBanner.getLayoutParams().height = (ScreenUtil.getScreenWidth(mActivity) - DisplayUtil.dip2px(App.APP_CONTEXT, 20)) * 400 / 670;
    }

    private void initData() {
        requestOrgLogDetail();
    }

    /**
     * 学习资料（内容详情）
     */
    private void requestOrgLogDetail() {
        requestTag[0] = EBranchApiMgr.getStudyMaterialDetail(id, new ZResponse<StudyMaterialDetailReply>(StudyMaterialDetailReply.class) {
            @Override
            public void onSuccess(Response response, StudyMaterialDetailReply result) {
                // A null body clears the text instead of being passed to Html.fromHtml.
                tvContent.setText(result.studyMaterialContent == null ? null : Html.fromHtml(result.studyMaterialContent));
                tvTitle.setText(result.studyMaterialTitle);
                initBanner(result.attachmentList);
            }
        });
    }

    /**
     * 初始化 banner
     *
     * @param beans listBean对象
     */
    private void initBanner(List<StudyMaterialDetailReply.AttachmentListBean> beans) {
        ArrayList<String> list = new ArrayList<>();

        if (beans != null) {
            // Each attachment address is appended to a fixed image-host prefix, giving one URL per
            // attachment in list order.
            for (StudyMaterialDetailReply.AttachmentListBean beane : beans) {
                list.add(" http://img.example/img1024/images/" + beane.attachmentAddr);//图床路径
            }
        }

        // With zero images the whole banner area is hidden. With one image, that image is loaded
        // into a single static ImageView with a default placeholder. With two or more, the
        // auto-playing ZBanner is used with a 4000 ms delay; this is the only case that sets the
        // banner field.
        if (list.size() == 0) {
            ((RelativeLayout) getView(R.id.rl_banner)).setVisibility(View.GONE);
        } else if (list.size() == 1) {
            ImageView viewPagerItemImage = (ImageView) getView(R.id.view_banner_imageview);
            ImageLoaderUtils.displayImage(this, list.get(0), viewPagerItemImage, R.drawable.img_banner_def);
        } else if (list.size() > 0) {
            banner = (ZBanner) getView(R.id.view_banner);
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(1)
                    .setIndicatorGravity(7)
                    .setDelayTime(4000)
                    .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(View view, int position) {

                        }
                    })
                    .setImages(list)
                    .startAutoPlay();
        }
    }
}
