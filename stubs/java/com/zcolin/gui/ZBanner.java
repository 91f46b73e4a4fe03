// Stand-in for com.zcolin.gui.ZBanner of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: a ViewPager of images (String urls, trimmed, loaded with Glide,
// Integer drawable resources set directly) with a dot indicator or a title with "n/total",
// click reporting and auto play on the main thread's message queue while the view is attached.
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * <p>
 * 样式 setBannerStyle：1 圆点，3 数字+标题；
 * 圆点位置 setIndicatorGravity：6 中，7 右。
 */
public class ZBanner extends FrameLayout {

    private static final int STYLE_CIRCLE    = 1;
    private static final int STYLE_NUM_TITLE = 3;
    private static final int GRAVITY_CENTER  = 6;

    private final ViewPager    viewPager;
    private final LinearLayout bottomBar;
    private final TextView     tvTitle;
    private final TextView     tvNum;
    private final LinearLayout llDots;

    private final List<Object> listUrl   = new ArrayList<>();
    private final List<String> listTitle = new ArrayList<>();
    private int                   bannerStyle      = STYLE_CIRCLE;
    private int                   indicatorGravity = GRAVITY_CENTER;
    private int                   delayTime        = 3000;
    private ImageView.ScaleType   scaleType        = ImageView.ScaleType.CENTER_CROP;
    private OnBannerClickListener onBannerClickListener;
    private boolean               isInit;
    private boolean               isStart;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = listUrl.size();
            if (isStart && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, delayTime);
            }
        }
    };

    public ZBanner(Context context) {
        this(context, null);
    }

    public ZBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int padH = GuiViews.dp(context, 10);
        int padV = GuiViews.dp(context, 6);
        bottomBar.setPadding(padH, padV, padH, padV);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        tvTitle = GuiViews.text(context, 14, Color.WHITE);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvNum = GuiViews.text(context, 13, Color.WHITE);
        tvNum.setPadding(padH, 0, 0, 0);
        llDots = new LinearLayout(context);
        llDots.setOrientation(LinearLayout.HORIZONTAL);
        llDots.setGravity(Gravity.CENTER_VERTICAL);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ZBanner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        updateIndicator();
        return this;
    }

    public ZBanner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        updateIndicator();
        return this;
    }

    public ZBanner setDelayTime(int delayTime) {
        this.delayTime = Math.max(500, delayTime);
        return this;
    }

    public ZBanner setItemScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ZBanner setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
        return this;
    }

    public ZBanner setBannerTitle(List<String> titles) {
        listTitle.clear();
        if (titles != null) {
            listTitle.addAll(titles);
        }
        updateIndicator();
        return this;
    }

    /**
     * 设置图片，元素为图片地址（String）或图片资源 id（Integer）
     */
    public ZBanner setImages(List<?> images) {
        listUrl.clear();
        if (images != null) {
            listUrl.addAll(images);
        }
        isInit = true;
        viewPager.setAdapter(new BannerAdapter());
        updateIndicator();
        return this;
    }

    /**
     * 当前显示的图片列表
     */
    public List<?> getListUrl() {
        return listUrl;
    }

    /**
     * 是否已设置过图片
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * 是否正在自动轮播
     */
    public boolean isStart() {
        return isStart;
    }

    public void startAutoPlay() {
        isStart = true;
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, delayTime);
    }

    public void stopAutoPlay() {
        isStart = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停轮播，抬起后继续
        if (isStart) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(autoPlayTask);
                postDelayed(autoPlayTask, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStart) {
            removeCallbacks(autoPlayTask);
            postDelayed(autoPlayTask, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        bottomBar.removeAllViews();
        llDots.removeAllViews();
        int count = listUrl.size();
        int current = viewPager.getCurrentItem();
        if (count == 0) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        if (bannerStyle == STYLE_NUM_TITLE) {
            // 标题 + "n/总数"，半透明黑底保证白字可读
            bottomBar.setBackgroundColor(Color.parseColor("#80000000"));
            bottomBar.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setText(current < listTitle.size() ? listTitle.get(current) : "");
            tvNum.setText((current + 1) + "/" + count);
            bottomBar.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            bottomBar.addView(tvNum);
            return;
        }
        // 圆点，按 indicatorGravity 居中或靠右
        int size = GuiViews.dp(getContext(), 7);
        int margin = GuiViews.dp(getContext(), 3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackground(GuiViews.roundRect(i == current ? Color.WHITE : Color.parseColor("#88FFFFFF"), size));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            llDots.addView(dot, params);
        }
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL | (indicatorGravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT));
        bottomBar.addView(llDots);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return listUrl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(scaleType);
            imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            Object image = listUrl.get(position);
            if (image instanceof Integer) {
                imageView.setImageResource((Integer) image);
            } else if (image != null) {
                Glide.with(imageView).load(String.valueOf(image).trim()).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.OnBannerClick(v, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播图点击回调，position 为图片在列表中的位置
     */
    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }
}
