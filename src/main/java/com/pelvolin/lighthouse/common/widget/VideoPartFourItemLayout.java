/*
 * Shows a titled block of up to four image-and-title items, with an optional row of tabs above
 * them and a view-more button at the bottom. setDataList copies the tabs and builds one TextView
 * per tab when there are two or more. It then fills the four fixed item slots from the first tab,
 * and tapping a tab moves the selection and refills the slots from that tab's content. setDataList
 * and the tab click handlers share listData and curTabPosition. Clicks on the slots, the more link
 * and the bottom button all pass through one onClick to the matching listener.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 带可切换tab的四个图文条目布局
 * 布局最下方为查看更多时的 按钮
 */
public class VideoPartFourItemLayout extends LinearLayout implements View.OnClickListener {

    private RelativeLayout rlTop;
    private LinearLayout        llTab;// tabLayout
    /**
     * Exactly four slots, fixed by the inflated layout, so content past the fourth entry is never
     * shown.
     */
    private ImageTitleViewLayout[] layout = new ImageTitleViewLayout[4];
    private TextView tvTitle, tvMore, tvViewMore;

    private OnViewMoreClickListener onViewMoreClickListener;
    private OnItemClickListener     onItemClickListener;
    private onMoreClickListener     onMoreClickListener;

    private List<VideoPartTab> listData = new ArrayList<>();
    private int curTabPosition;

    public VideoPartFourItemLayout(Context context) {
        this(context, null);
    }

    public VideoPartFourItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_apps_videopart_fouritem, this);
        tvTitle = findViewById(R.id.tv_title);
        tvMore = findViewById(R.id.tv_more);
        layout[0] = findViewById(R.id.layot_1);
        layout[1] = findViewById(R.id.layot_2);
        layout[2] = findViewById(R.id.layot_3);
        layout[3] = findViewById(R.id.layot_4);
        llTab = findViewById(R.id.ll_tab);
        rlTop = findViewById(R.id.rl_top);
        tvViewMore = findViewById(R.id.tv_viewmore);
        // Each image is half of the screen width less 30dp, and its height is 400/670 of that
        // width. For example, on a 1080px screen where 30dp is 90px, the width is (1080-90)/2 =
        // 495 and the height is 495*400/670 = 295 after integer division.
        int width = ScreenUtil.getScreenWidth(App.APP_CONTEXT);
        int itemImgWidth = (width - DisplayUtil.dip2px(App.APP_CONTEXT, 30)) / 2;
        int itemImgHeight = itemImgWidth * 400 / 670;
        for (ImageTitleViewLayout layout : layout) {
            layout.setOnClickListener(this);
            // INVISIBLE rather than GONE keeps empty slots holding their space.
            layout.setVisibility(View.INVISIBLE);
            layout.setImageViewHeight(itemImgHeight);
        }

        tvMore.setOnClickListener(this);
        tvViewMore.setOnClickListener(this);
    }

    // 设置tabLayout对齐
    public void setItemGravity(int gravity) {
        llTab.setGravity(gravity);
    }

    public VideoPartFourItemLayout setTitle(String text) {
        tvTitle.setText(text);
        return this;
    }

    /**
     * A null list empties listData but returns before touching the views, so old tabs and items
     * stay on screen. A tap on such a stale tab is then dropped by its index check. Otherwise the
     * selection resets to the first tab.
     */
    public void setDataList(List<VideoPartTab> list) {
        listData.clear();
        if (list == null) {
            return;
        }
        listData.addAll(list);
        curTabPosition = 0;
        setTabList(listData);
        setContentList(listData.isEmpty() ? null : listData.get(0).listContent);
    }

    /**
     * An empty list only clears the bar. A single tab hides the bar and adds no views, since there
     * is nothing to switch between.
     */
    private void setTabList(List<VideoPartTab> list) {
        llTab.removeAllViews();
        if (list == null || list.size() <= 0) {
            return;
        }
        if (list.size() <= 1) {
            llTab.setVisibility(View.GONE);
        } else {
            llTab.setVisibility(View.VISIBLE);
        }
        if (list.size() <= 1) {
            return;
        }
        int margin = DisplayUtil.dip2px(getContext(), 7);
        // Every tab gets the same 7dp left and right margins.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        for (int i = 0; i < list.size(); i++) {
            llTab.addView(createTabItem(llTab, list.get(i), i), params);
        }
    }

    private TextView createTabItem(final LinearLayout llTab, VideoPartTab tab, final int postion) {
        int paddingTop = DisplayUtil.dip2px(getContext(), 10);
        int paddingBottom = DisplayUtil.dip2px(getContext(), 13);
        int padding = DisplayUtil.dip2px(getContext(), 3);
        TextView tv = new TextView(getContext());
        tv.setText(tab.tabTitle);
        tv.setTextColor(getContext().getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        tv.setPadding(padding, paddingTop, padding, paddingBottom);
        // Only the first tab starts selected, matching the reset of curTabPosition to 0 in
        // setDataList.
        tv.setSelected(postion == 0);
        tv.setBackgroundResource(R.drawable.bg_dyjy_main_tab_selector);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured when the tab is built, and listData may have shrunk since,
                // as after setDataList(null), so out-of-range taps are ignored.
                if (postion >= listData.size()) {
                    return;
                }
                int count = llTab.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (i != postion) {
                        llTab.getChildAt(i).setSelected(false);
                    } else {
                        llTab.getChildAt(i).setSelected(true);
                        // curTabPosition changes here, on a tab tap. setDataList resets it to 0.
                        curTabPosition = postion;
                    }
                }
                // A tab whose listContent is null hides all four slots.
                setContentList(listData.get(postion).listContent);
            }
        });
        return tv;
    }

    /**
     * Fills slot i from entry i for i from 0 to 3. Slots with no entry, or all slots when list is
     * null, are hidden and lose their tag. It can be called directly, but it does not change
     * curTabPosition or the tab selection.
     */
    public void setContentList(List<VideoPartContent> list) {
        for (int i = 0; i < 4; i++) {
            if (list != null) {
                if (i < list.size()) {
                    layout[i].setData(list.get(i).title, list.get(i).imgUrl);
                    layout[i].setTag(list.get(i));
                    layout[i].setVisibility(View.VISIBLE);
                } else {
                    layout[i].setTag(null);
                    layout[i].setVisibility(View.INVISIBLE);
                }
            } else {
                layout[i].setTag(null);
                layout[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOnViewMoreClickListener(OnViewMoreClickListener onViewMoreClickListener) {
        this.onViewMoreClickListener = onViewMoreClickListener;
    }

    public void setOnMoreClickListener(onMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public void setShowTopLayout(boolean isShow) {
        if (!isShow) {
            rlTop.setVisibility(GONE);

        } else {
            rlTop.setVisibility(VISIBLE);
        }
    }

    public void setShowBottomMore(boolean isShow) {
        if (!isShow) {
            tvViewMore.setVisibility(GONE);
        } else {
            tvViewMore.setVisibility(VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // tvMore and tvViewMore report to separate listeners. Any other view routed here is one of
        // the four slots, whose tag holds its VideoPartContent.
        if (v == tvMore) {
            if (onMoreClickListener != null) {
                onMoreClickListener.onClick();
            }
        } else if (v == tvViewMore) {
            if (onViewMoreClickListener != null) {
                onViewMoreClickListener.onClick();
            }
        } else {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick((VideoPartContent) v.getTag());
            }
        }
    }

    /**
     * Index of the tab whose content was last chosen, by setDataList or a tab tap.
     */
    public int getCurTabPosition() {
        return curTabPosition;
    }

    public static class VideoPartTab {
        public String tabTitle;
        public String tabId;
        /**
         * May be null or hold more than four entries; only the first four are displayed.
         */
        public List<VideoPartContent> listContent;
    }

    public static class VideoPartContent {
        public String title;
        public String imgUrl;
        public String id;
        public Object extObj;
    }

    public interface OnItemClickListener {

        void onItemClick(VideoPartContent videoContent);
    }

    public interface OnViewMoreClickListener {

        void onClick();
    }

    public interface onMoreClickListener {

        void onClick();
    }

    public interface OnSwitchTabListener {

        void onSwitchTab(VideoPartTab videoContent);
    }

}
