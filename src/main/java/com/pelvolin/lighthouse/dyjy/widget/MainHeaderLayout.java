/*
 * A header view for the course list. Up to the first four courses fill a banner, and courses from
 * the fifth on go to a four-item video section. Call init(listData) with the course list to fill
 * both parts. Clicks are forwarded as course id strings to OnItemClickListener, and both "more"
 * controls go to OnViewMoreClickListener. Listeners are read when a click happens, so they may be
 * set before or after init. startBanner and stopBanner pause and resume auto-play as visibility
 * changes.
 */
package com.pelvolin.lighthouse.dyjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 党员教育Activity的Banner，视频专区
 */
public class MainHeaderLayout extends RelativeLayout {
    private Context mContext;

    private ZBanner mBanner;
    private VideoPartFourItemLayout mLayoutFourItem;
    private TextView mTvRecommendMore;
    private OnViewMoreClickListener mOnViewMoreClickListener;
    private OnItemClickListener mOnItemClickListener;

    public MainHeaderLayout(Context context) {
        this(context, null);
    }

    public MainHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_dyjy_header, this);
        RelativeLayout rlBanner = (RelativeLayout) findViewById(R.id.rl_banner);
        ViewGroup.LayoutParams params = rlBanner.getLayoutParams();
        // Keeps a 670:400 aspect over the width minus 20 dp. For example, 1080 px wide with 20 dp
        // = 60 px gives (1020) * 400 / 670 = 608 px.
        params.height = (ScreenUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(App.APP_CONTEXT, 20)) * 400 / 670;

        mLayoutFourItem = (VideoPartFourItemLayout) findViewById(R.id.layout_recommend_fourItem);
        mTvRecommendMore = (TextView) findViewById(R.id.tv_recommend_more);
        mLayoutFourItem.setShowBottomMore(true);
        mLayoutFourItem.setShowTopLayout(false);
    }

    //开始轮播，重新可见时使用
    public void startBanner() {
        // mBanner is set only when two or more images exist, so with fewer this does nothing. The
        // other checks avoid restarting a running or empty banner.
        if (mBanner != null && !mBanner.isStart() && mBanner.isInit() && mBanner.getListUrl().size() > 0) {
            mBanner.startAutoPlay();
        }
    }

    //停止轮播,不可见时使用
    public void stopBanner() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    /**
     * 传入热门课程数据，初始化视图
     *
     * @param listData 传入数据
     */
    public void init(List<CourseResourceListReply.DataBean> listData) {
        initBanner(listData);
        initVideoPart(listData);
    }

    /**
     * 更多课程点击监听
     *
     * @param listener 更多课程点击监听
     */
    public void setOnViewMoreClickListener(OnViewMoreClickListener listener) {
        mOnViewMoreClickListener = listener;
    }

    /**
     * item点击监听
     *
     * @param onItemClickListener item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 显示更多课程点击监听
     */
    public interface OnViewMoreClickListener {
        void onClick();
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    private void initVideoPart(List<CourseResourceListReply.DataBean> listData) {
        // The loop starts at index 4, skipping courses already in the banner; with exactly four
        // courses an empty list is set. The click handlers below are wired only when this branch
        // runs.
        if (listData != null && listData.size() >= 4) {
            List<VideoPartFourItemLayout.VideoPartContent> list = new ArrayList<>();
            for (int i = 4; i < listData.size(); i++) {
                VideoPartFourItemLayout.VideoPartContent content = new VideoPartFourItemLayout.VideoPartContent();
                content.imgUrl = DYJYUrlMgr.getFullImageUrl(listData.get(i).screenShotPath);
                content.title = listData.get(i).courseName;
                // This string id is what the item click listener later receives.
                content.id = String.valueOf(listData.get(i).courseId);
                list.add(content);
            }
            mLayoutFourItem.setContentList(list);
            mLayoutFourItem.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                @Override
                public void onClick() {
                    if (mOnViewMoreClickListener != null) {
                        mOnViewMoreClickListener.onClick();
                    }
                }
            });
            mLayoutFourItem.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                @Override
                public void onItemClick(VideoPartFourItemLayout.VideoPartContent content) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(content.id);
                    }
                }
            });
            // The top "more" text and the section's bottom "more" both go to the same listener.
            mTvRecommendMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnViewMoreClickListener != null) {
                        mOnViewMoreClickListener.onClick();
                    }
                }
            });
        }
    }

    private void initBanner(final List<CourseResourceListReply.DataBean> listData) {
        ArrayList<String> listPic = new ArrayList<>();
        ArrayList<String> bannerTitles = new ArrayList<>();
        if (listData != null) {
            // The break after index 3 limits the banner to courses 0 to 3, in list order.
            for (int i = 0; i < listData.size(); i++) {
                listPic.add(DYJYUrlMgr.getFullImageUrl(listData.get(i).screenShotPath));
                bannerTitles.add(listData.get(i).courseName);
                if (i == 3) {
                    break;
                }
            }
        }
        // With no image, a default background is shown. With one, it loads into the same static
        // image with the default as placeholder. With two or more, the ZBanner carousel is used.
        if (listPic.size() == 0) {
            ImageView imageView = (ImageView) findViewById(R.id.view_banner_imageview);
            imageView.setBackgroundResource(R.drawable.img_banner_def);
        }
        else if (listPic.size() == 1) {
            ImageView imageView = (ImageView) findViewById(R.id.view_banner_imageview);
            ImageLoaderUtils.displayImage(getContext(), listPic.get(0), imageView, R.drawable.img_banner_def);
        }
        else if (listPic.size() >= 2) {
            mBanner = (ZBanner) findViewById(R.id.view_banner);
            mBanner.setVisibility(VISIBLE);
            //设置banner样式
            mBanner.setBannerStyle(3)
                //设置指示器位置（当banner模式中有指示器时）
                .setIndicatorGravity(7)
                //轮播间隔时间
                .setDelayTime(4000)
                //点击监听
                .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(View view, int position) {
                        if (mOnItemClickListener != null) {
                            // The position indexes listData directly, which matches because the
                            // banner images were taken from listData in order from index 0.
                            mOnItemClickListener.onItemClick(String.valueOf(listData.get(position).courseId));
                        }
                    }
                })//设置图片网址或地址的集合
                .setImages(listPic)
                .setBannerTitle(bannerTitles)
                //启动
                .startAutoPlay();
        }
    }
}
