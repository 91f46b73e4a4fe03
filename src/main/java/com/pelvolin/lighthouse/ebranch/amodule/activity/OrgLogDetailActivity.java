/*
 * Shows one branch log entry identified by the "id" bundle extra. onCreate sizes the banner area,
 * then requestOrgLogDetail fetches the entry. Its callback renders the HTML content, sets the
 * title and passes the image names to initBanner. initBanner shows a default image, a single
 * loaded image, or an auto-playing ZBanner. Only the carousel case assigns the banner field, which
 * onResume and onPause use to restart and stop playback.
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
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogDetailReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

//支部日志详情页
public class OrgLogDetailActivity extends BaseActivity {
    /**
     * One-slot holder for the detail request's tag, cancelled in onDestroy.
     */
    private String[] requestTag = new String[1];

    private ZBanner  banner;
    private TextView tvContent;//支部日志内容
    private TextView tvTitle;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ebranch_orglog_detail);
        setToolbarTitle("支部日志");

        id = mBundle.getString("id");

        // Without an id nothing can be loaded, so the screen closes before any views are bound.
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
        // Restarts playback only for a banner that has been set up with images and is not already
        // playing. With zero or one image, banner stays null and nothing happens.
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
        RelativeLayout llBanner = (RelativeLayout) getView(R.id.rl_banner);

        // The banner keeps a 670:400 shape based on the screen width minus 20 dp. For example, a
        // 1080 px screen with a 60 px margin gives 1020 * 400 / 670 = 608 px in integer math.
        int bannerHeight = (ScreenUtil.getScreenWidth(mActivity) - DisplayUtil.dip2px(App.APP_CONTEXT, 20));
        bannerHeight = bannerHeight * 400 / 670;
        llBanner.getLayoutParams().height = bannerHeight;

    }

    private void initData() {
        requestOrgLogDetail();
    }

    /**
     * 加载日志详情
     */
    private void requestOrgLogDetail() {
        requestTag[0] = EBranchApiMgr.getOrgLogDetail(id, new ZResponse<OrgLogDetailReply>(OrgLogDetailReply.class) {
            @Override
            public void onSuccess(Response response, OrgLogDetailReply data) {
                tvContent.setText(data.announcementContent == null ? null : Html.fromHtml(data.announcementContent));
                tvTitle.setText(data.announcementTitle);

                initBanner(data.addrList);
            }
        });
    }

    private void initBanner(List<String> images) {
        List<String> imageUrls = new ArrayList<>();
        // A null image list is treated the same as an empty one.
        if (images != null) {
            for (String image : images) {
                imageUrls.add(" http://images.example/img1024/images/" + image);
            }
        }
        // No images puts a default background on the static image view. One image loads into that
        // same view, with the default as placeholder. Two or more images switch to the ZBanner
        // carousel.
        if (imageUrls.size() == 0) {
            ImageView imageView = (ImageView) getView(R.id.view_banner_imageview);
            imageView.setBackgroundResource(R.drawable.img_banner_def);
        } else if (imageUrls.size() == 1) {
            ImageView imageView = (ImageView) getView(R.id.view_banner_imageview);
            ImageLoaderUtils.displayImage(this, imageUrls.get(0), imageView, R.drawable.img_banner_def);
        } else if (imageUrls.size() > 0) {
            banner = (ZBanner) getView(R.id.view_banner);
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(7);
            banner.setDelayTime(4000);
            banner.setOnBannerClickListener((view, position) -> {
            });
            banner.setImages(imageUrls).startAutoPlay();
        }
    }
}
